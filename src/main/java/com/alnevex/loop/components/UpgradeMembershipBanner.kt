/*
 * Draws a full-width, tappable promotional banner with a horizontal two-colour gradient behind a
 * centred white, semi-bold label; a tap anywhere on it calls onClick.
 */
package com.alnevex.loop.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun UpgradeMembershipBanner(onClick: () -> Unit) {
    // The gradient runs from the first colour at the left edge to the second at the right.
    val gradientColors =
        listOf(
            Color(
                0xFF005AFF,
            ),
            Color(0xFF01D18F),
        )

    // The background comes before fillMaxWidth in the chain yet still spans the full width, since
    // it draws at the node's final measured size; clickable makes that whole band the tap target.
    Column(
        modifier =
            Modifier
                .background(
                    brush =
                        Brush.horizontalGradient(
                            colors = gradientColors,
                        ),
                ).fillMaxWidth()
                .clickable { onClick() },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The 18dp padding on every side sets the banner's height around the single line of text.
        Row(
            modifier = Modifier.padding(18.dp),
        ) {
            Text(
                text = "Upgrade to Premium",
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}
