/*
 * Shows the sleep start time string as text, with 16dp horizontal and 12dp vertical padding,
 * matching the other sleep date and time texts.
 */
package com.alnevex.loop.screens.baby

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class SleepStartTimeText(private val sleepStartTime: State<String>) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // Reading sleepStartTime.value inside composition ties this text to the State, so each new
        // time string triggers a recomposition.
        Text(
            text = sleepStartTime.value,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)
        )
    }
}
