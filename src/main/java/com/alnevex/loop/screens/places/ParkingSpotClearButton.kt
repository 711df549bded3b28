/*
 * Draws an X icon button that calls the supplied callback when tapped.
 */
package com.alnevex.loop.screens.places

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.UiComposable

internal class ParkingSpotClearButton(
    private val onClick: (() -> Unit)?
): @Composable @UiComposable () -> Unit {
    @Composable
    override fun invoke() {
        // A null callback draws nothing at all, so a caller hides the button by passing null.
        if (onClick != null) {
            IconButton(onClick = { onClick() }) {
                Icon(imageVector = Icons.Default.Clear, contentDescription = "Clear Image")
            }
        }
    }
}
