/*
 * Renders a full-width outlined card with a paragraph explaining the delay option and a full-width
 * tonal button below it. The card keeps no state of its own, so what a delay actually does is
 * decided entirely by the caller's onDelaySchedule.
 */
package com.alnevex.loop.screens.baby.babySchedule

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A card explaining the delay option. Its button passes the click straight to onDelaySchedule.
 * This is an AnimatedVisibilityScope extension, so it can only be called inside an
 * AnimatedVisibility content block.
 */
@Suppress("UnusedReceiverParameter")
@Composable
fun AnimatedVisibilityScope.DelayScheduleContent(onDelaySchedule: () -> Unit) {
    OutlinedCard(modifier = Modifier.fillMaxWidth()) {
        // The 16 dp spacing separates the paragraph from the button, and the 16 dp padding insets
        // both from the card's border.
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
        ) {
            Text(
                text = "If you need to adjust the delay to better suit your personal schedule, simply click the button below. This allows you to fine-tune the timing to create a plan that perfectly with your needs and daily routine.",
                style = MaterialTheme.typography.bodyMedium,
            )

            // The button fills the column's width, matching the paragraph above it. Its onClick is
            // the caller's lambda itself, with nothing wrapped around it.
            FilledTonalButton(
                onClick = onDelaySchedule,
                modifier = Modifier.fillMaxWidth(),
                content = {
                    Text(text = "Delay...")
                }
            )
        }
    }
}
