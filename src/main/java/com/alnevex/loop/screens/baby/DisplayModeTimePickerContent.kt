/*
 * Shows a time picker as a text input or a dial depending on the display mode, with both bound to
 * one shared TimePickerState so the chosen time survives a mode switch.
 */
package com.alnevex.loop.screens.baby

import androidx.compose.animation.AnimatedContent
import androidx.compose.material3.DisplayMode
import androidx.compose.material3.TimeInput
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.Composable

class DisplayModeTimePickerContent(private val timePickerState: TimePickerState) {

    @Composable
    operator fun invoke(mode: DisplayMode) {
        // Keyed on a Boolean, so only switching into or out of Input animates.
        AnimatedContent(
            targetState = (mode == DisplayMode.Input),
            label = "Time picker animation",
        ) { input ->
            // Input mode shows the text input, any other mode the dial picker.
            if (input) TimeInput(state = timePickerState) else TimePicker(timePickerState)
        }
    }
}
