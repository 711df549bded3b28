/*
 * Switches between the Material 3 clock-dial time picker and the text-entry time input for one
 * TimePickerState. The change is animated whenever the display mode passed in changes.
 */
package com.alnevex.loop.screens.places

import androidx.compose.animation.AnimatedContent
import androidx.compose.material3.DisplayMode
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TimeInput
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.UiComposable

@OptIn(ExperimentalMaterial3Api::class)
internal class TimePickerModeContent (
    private val timePickerState: TimePickerState
): @Composable @UiComposable (DisplayMode) -> Unit {
    @Composable
    override fun invoke(displayMode: DisplayMode) {
        // The target is reduced to a Boolean, so any mode other than Input shows the dial. Both
        // branches share one state, so a chosen hour and minute carry over when the user switches
        // modes.
        AnimatedContent(
            targetState = displayMode == DisplayMode.Input,
            label = "Time picker animation"
        ) { isInputMode ->
            if (isInputMode) {
                TimeInput(state = timePickerState)
            } else {
                TimePicker(state = timePickerState)
            }
        }
    }
}
