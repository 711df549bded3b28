/*
 * Draws the elapsed-time string in the medium body style.
 */
package com.alnevex.loop.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/**
 * The RowScope receiver is unused in the body and only restricts callers to row content.
 */
@Composable
internal fun RowScope.DashboardTimerButtonText(
    elapsedTime: State<String>
) {

    Text(
        text = elapsedTime.value,
        style = MaterialTheme.typography.bodyMedium
    )
}
