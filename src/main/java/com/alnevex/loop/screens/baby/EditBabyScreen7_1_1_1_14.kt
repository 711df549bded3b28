/*
 * Switches between the text-entry and dial time pickers with an animated transition, keyed on
 * whether the display mode is Input.
 */
package com.alnevex.loop.screens.baby

import androidx.compose.animation.AnimatedContent
import androidx.compose.material3.DisplayMode
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.Composable

internal class EditBabyScreen7_1_1_1_14(private val timePickerState: TimePickerState) {
    @Composable
    public operator fun invoke(displayMode: DisplayMode) {
        // Each transition builds a new wrapper around the same timePickerState, so the picked time
        // is kept when the mode changes.
        AnimatedContent(
            targetState = displayMode == DisplayMode.Input,
            label = "Time picker animation",
        ) { targetState -> with(EditBabyScreen7_1_1_1_14_1(timePickerState)) { invoke(targetState) } }
    }
}
