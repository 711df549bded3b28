/*
 * Builds two stateless Compose pieces: a row of two clickable cards whose labels and click actions
 * come from the caller, and a round toggle card for one day label whose fill animates when its
 * selection changes. Neither holds state of its own. The caller owns the text and the selected
 * flag and must recompose with new values after its callbacks run for anything on screen to
 * change.
 */
package com.alnevex.loop.components.todoComponents

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun DayOfWeekSelectionCardsInRow(
    onFirstDialogOpen: () -> Unit,
    onSecondDialogOpen: () -> Unit,
    extraData1: String,
    extraData2: String
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(3.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both cards take weight 1f, so they split the row width equally after the 3.dp gap. The
        // corner radii are given as top-start, top-end, bottom-end, bottom-start, so this card
        // rounds only its left side and the second card only its right, and together they read as
        // one split pill.
        Card(
            onClick = { onFirstDialogOpen() },
            modifier = Modifier.weight(1f),
            shape = RoundedCornerShape(24.dp, 0.dp, 0.dp, 24.dp),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 12.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = extraData1,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
        Card(
            onClick = { onSecondDialogOpen() },
            modifier = Modifier.weight(1f),
            shape = RoundedCornerShape(0.dp, 24.dp, 24.dp, 0.dp)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 12.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = extraData2,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}

@Composable
fun DayGapSelectionCard(
    day: String,
    selected: Boolean,
    onSelect: () -> Unit
) {
    // Only the container colour animates. The content colour below switches at once, so the text
    // takes onPrimary or onSurface before the fill has finished fading.
    val containerColor by animateColorAsState(
        if (selected) MaterialTheme.colorScheme.primary
        else MaterialTheme.colorScheme.surfaceContainer
    )

    val contentColor = if (selected) {
        MaterialTheme.colorScheme.onPrimary
    } else {
        MaterialTheme.colorScheme.onSurface
    }

    val cardColors = CardDefaults.cardColors(
        containerColor = containerColor,
        contentColor = contentColor
    )

    // The card is sized by its text plus 12.dp padding, so a label wider than it is tall makes
    // CircleShape draw a pill rather than a circle.
    Card(
        onClick = { onSelect() },
        shape = CircleShape,
        colors = cardColors
    ) {
        Text(
            text = day,
            modifier = Modifier.padding(12.dp)
        )
    }
}
