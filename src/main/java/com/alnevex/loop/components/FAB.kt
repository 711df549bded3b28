/*
 * Draws a 55 dp circular floating action button with no shadow at rest or when pressed, and passes
 * taps to the caller.
 */
package com.alnevex.loop.components

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun Fab(
    onClick: () -> Unit
) {
    // The content slot is empty, so the button shows no icon or label.
    FloatingActionButton(
        onClick = { onClick() },
        modifier = Modifier
            .size(55.dp),
        shape = CircleShape,
        elevation = FloatingActionButtonDefaults.elevation(
            defaultElevation = 0.dp,
            pressedElevation = 0.dp
        )
    ) {}
}
