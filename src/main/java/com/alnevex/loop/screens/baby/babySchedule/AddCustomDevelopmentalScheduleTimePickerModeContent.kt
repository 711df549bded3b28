/*
 * Animates between the text-entry and dial time pickers when the display mode changes, and passes
 * both the same state so the chosen time is kept.
 */
package com.alnevex.loop.screens.baby.babySchedule

import androidx.compose.animation.AnimatedContent
import androidx.compose.material3.DisplayMode
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.Composable

@Composable
internal fun AddCustomDevelopmentalScheduleTimePickerModeContent(
    timePickerState: TimePickerState,
    displayMode: DisplayMode
) {
    // Only DisplayMode.Input maps to true; any other mode shows the dial, and a change in the flag
    // starts the transition.
    AnimatedContent(
        targetState = displayMode == DisplayMode.Input,
        label = "Time picker animation",
    ) { input ->
        AddCustomDevelopmentalScheduleTimePickerContent(
            timePickerState = timePickerState,
            input = input
        )
    }
}
