/*
 * Shows a tonal refresh button that, while the caller reports loading, is disabled and swaps its
 * icon-and-label row for a progress spinner. AnimatedContent animates the content swap, and
 * animateContentSize smooths the button's change in width, so the resize and the content swap play
 * together.
 */
package com.alnevex.loop.components.dashboardComponents

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun DashboardRefreshButton(
    isLoading: Boolean,
    onclick: () -> Unit
) {
    // Disabling while isLoading is true keeps repeat taps from reaching onclick until the caller
    // clears the flag. The 500 ms tween eases the width change, because the spinner and the text
    // row differ in size.
    FilledTonalButton(
        onClick = onclick,
        modifier = Modifier
            .animateContentSize(
                animationSpec = tween(500, easing = LinearOutSlowInEasing)
            ),
        enabled = !isLoading
    ) {
        // Entering loading, the spinner rises from below; leaving it, the row drops in from above.
        // Outgoing content always slides down and is left unclipped during the transition.
        AnimatedContent(
            targetState = isLoading,
            transitionSpec = {
                if (isLoading) {
                    (slideInVertically { it } + fadeIn()) togetherWith
                            (slideOutVertically { it } + fadeOut())
                } else {
                    (slideInVertically { -it } + fadeIn()) togetherWith
                            (slideOutVertically { it } + fadeOut())
                } using SizeTransform(clip = false)
            },
            label = ""
        ) { targetState ->
            when (targetState) {
                true -> CircularProgressIndicator()
                // Lays out the refresh icon, an 8 dp gap and the label in one horizontal line.
                false -> Row {
                    Icon(Icons.Default.Refresh, null)
                    Spacer(Modifier.width(8.dp))
                    Text("Refresh")
                }
            }
        }
    }
}
