/*
 * Material 3 button with caller-supplied row content that, when clicked, asks the view model to
 * remove the schedule delay.
 */
package com.alnevex.loop.screens.baby.babySchedule

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable

import com.alnevex.loop.viewmodels.BabyScheduleViewModel

@Composable
fun DeleteDelayButton(model: BabyScheduleViewModel, content: @Composable RowScope.() -> Unit) {
    Button(
        onClick = {
            model.removeDelayFromSchedule()
        },
        content = content
    )
}
