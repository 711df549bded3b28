/*
 * Renders the elapsed-time pill that opens and closes the dashboard menu, using the primary colour
 * pair in place of the tonal default.
 */
package com.alnevex.loop.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

@Composable
internal fun AnimatedVisibilityScope.DashboardTimerButtonContent(
    showDashboardMenu: MutableState<Boolean>,
    elapsedTime: State<String>
) {
    FilledTonalButton(
        onClick = { showDashboardMenu.value = !showDashboardMenu.value },
        colors = ButtonDefaults.filledTonalButtonColors(
            containerColor = MaterialTheme.colorScheme.primary,
            contentColor = MaterialTheme.colorScheme.onPrimary
        ),
    ) {
        // The button's content lambda runs in a RowScope, which is what allows calling the
        // RowScope-only text composable here.
        DashboardTimerButtonText(elapsedTime)
    }
}
