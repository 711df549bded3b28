/*
 * Draws a tonal icon button that swaps between a menu icon and a close icon with a vertical
 * slide-and-fade. It holds no state of its own: taps go straight to onClick, and the icon changes
 * only when the caller flips isMenuOpen.
 */
package com.alnevex.loop.components.dashboardComponents

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun DashboardBottomMenuButton(
    isMenuOpen: Boolean,
    onClick: () -> Unit
) {
    FilledTonalIconButton(
        onClick = onClick,
        modifier = Modifier.animateContentSize()
    ) {
        // isMenuOpen equals the new targetState here, so opening slides the close icon up from
        // below and closing drops the menu icon in from above. The outgoing icon always slides
        // down, and clip = false lets icons draw outside the bounds mid-animation.
        AnimatedContent(
            targetState = isMenuOpen,
            transitionSpec = {
                if (isMenuOpen) {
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
                true -> Icon(Icons.Default.Close, null)
                false -> Icon(Icons.Default.Menu, null)
            }
        }
    }
}
