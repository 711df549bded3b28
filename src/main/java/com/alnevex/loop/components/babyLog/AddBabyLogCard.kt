/*
 * Draws one tappable summary card for a baby-log category. The category name picks the card's
 * background, its content colour and whether the icon is rotated, with separate dark-theme and
 * light-theme values. A badge over the icon shows the entry count. Tapping the card body calls
 * viewLogAction, and the plus button calls addLogAction.
 */
package com.alnevex.loop.components.babyLog

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * moduleIcon goes straight to painterResource, so it must be a drawable resource id. logCount is
 * shown with toString, so zero, negative or large values appear unchanged in the badge.
 */
@Composable
fun AddBabyLogCard(
    moduleName: String,
    moduleIcon: Int,
    logCount: Int,
    addLogAction: () -> Unit,
    viewLogAction: () -> Unit
) {
    // Matching is exact and case-sensitive. Only "Feedings" gets the -90 degree turn, while
    // "feedings" or any other name stays at 0.
    val iconRotate = when (moduleName) {
        "Feedings" -> -90f
        else -> 0f
    }
    // isSystemInDarkTheme reads the device setting, not the app's MaterialTheme. Each of the five
    // known names has a fixed dark and light colour, and any other name falls back to the theme's
    // surfaceContainer.
    val containerColor = when (moduleName) {
        "Sleep" -> if (isSystemInDarkTheme()) Color(0xFF564A18) else Color(0xFFFDFAED)
        "Diapers" -> if (isSystemInDarkTheme()) Color(0xFF522511) else Color(0xFFFDF2EE)
        "Weight" -> if (isSystemInDarkTheme()) Color(0xFF1C0E58) else Color(0xFFF5F3FD)
        "Developmental" -> if (isSystemInDarkTheme()) Color(0xFF4F1534) else Color(0xFFFBF2F8)
        "Feedings" -> if (isSystemInDarkTheme()) Color(0xFF224E58) else Color(0xFFEFFAFC)
        else -> MaterialTheme.colorScheme.surfaceContainer
    }
    // This colour is also the badge circle's fill below, so changing it recolours both the text
    // and the badge. "Developmental" uses the same value in both themes.
    val contentColor = when (moduleName) {
        "Sleep" -> if (isSystemInDarkTheme()) Color(0xFFEACC69) else Color(0xFFEACC68)
        "Diapers" -> if (isSystemInDarkTheme()) Color(0xFFDF825A) else Color(0xFFD87D56)
        "Weight" -> if (isSystemInDarkTheme()) Color(0xFF998AEE) else Color(0xFF978AEE)
        "Developmental" -> if (isSystemInDarkTheme()) Color(0xFFD84B8F) else Color(0xFFD84B8F)
        "Feedings" -> if (isSystemInDarkTheme()) Color(0xFF83CDE3) else Color(0xFF82CCE3)
        else -> MaterialTheme.colorScheme.onSurface
    }

    // The whole card surface routes taps to viewLogAction.
    Card(
        onClick = {
            viewLogAction()
        },
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = containerColor,
            contentColor = contentColor,
        )
    ) {
        // The gap between the badged icon and the category title.
        val rowSpacing = 16.dp
        // SpaceBetween keeps the icon-and-title group at the start and the add button at the far
        // end.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(rowSpacing),
                verticalAlignment = Alignment.CenterVertically
            ) {
                BadgedBox(
                    badge = {
                        Box(
                            modifier = Modifier
                                .size(20.dp)
                                .background(
                                    color = contentColor,
                                    shape = CircleShape
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            // The count is drawn in onPrimary on the contentColor circle, so its
                            // contrast depends on both values.
                            Text(
                                text = logCount.toString(),
                                color = MaterialTheme.colorScheme.onPrimary,
                                fontWeight = FontWeight.SemiBold,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                    }
                ) {
                    // With a null contentDescription, screen readers skip this icon. The tint
                    // switches to onPrimary in dark theme and onSurface in light theme.
                    Icon(
                        painter = painterResource(moduleIcon),
                        contentDescription = null,
                        modifier = Modifier
                            .size(28.dp)
                            .rotate(iconRotate),
                        tint = if (isSystemInDarkTheme()) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface
                    )
                }

                // The visible title is the same moduleName string that chose the colours and
                // rotation above.
                Text(
                    text = moduleName,
                    color = if (isSystemInDarkTheme()) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.displayMedium
                )
            }
            // Nested clickables consume their own taps, so pressing this button runs only
            // addLogAction and never the card's viewLogAction.
            IconButton(onClick = {
                addLogAction()
            }) {
                // No tint is given, so the plus icon takes the content colour the card supplies.
                Icon(
                    imageVector = Icons.Rounded.Add,
                    contentDescription = null
                )
            }
        }
    }
}
