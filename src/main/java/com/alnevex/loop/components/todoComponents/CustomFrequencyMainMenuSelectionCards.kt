/*
 * Draws one full-width, clickable card that shows a frequency label and a check or empty-circle
 * icon, with colors, font weight and icon all driven by the caller's isSelected flag; a tap only
 * calls onMainFrequencyChange, so the caller must update the flag.
 */
package com.alnevex.loop.components.todoComponents

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.outlined.Circle
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun CustomFrequencyMainCard(frequency: String, isSelected: Boolean, onMainFrequencyChange: () -> Unit) {
    // When isSelected flips, the container fades over 300 ms with LinearOutSlowInEasing; the
    // selected color is primary at 0.6 alpha, so what lies behind partly shows through.
    val colorContainer by animateColorAsState(
        if (isSelected) {
            MaterialTheme.colorScheme.primary.copy(alpha = 0.6f)
        } else {
            MaterialTheme.colorScheme.surfaceContainer
        },
        animationSpec = tween(300, easing = LinearOutSlowInEasing)
    )
    // No animationSpec is passed, so this uses the library default rather than the 300 ms tween
    // above, and text and icon color may settle at a different pace than the container.
    val contentColor by animateColorAsState(
        if (isSelected) {
            MaterialTheme.colorScheme.onPrimary
        } else {
            MaterialTheme.colorScheme.onSurface
        }
    )
    // Chosen directly from isSelected, so the icon swaps at once while the colors are still
    // animating.
    val icon = if (isSelected) Icons.Default.CheckCircle else Icons.Outlined.Circle


    Card(
        modifier = Modifier
            .fillMaxWidth(),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(
            containerColor = colorContainer,
            contentColor = contentColor
        ),
        onClick = { onMainFrequencyChange() }
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = frequency,
                fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal
            )

            Icon(
                imageVector = icon,
                contentDescription = "isSelected icon"
            )
        }
    }
}
