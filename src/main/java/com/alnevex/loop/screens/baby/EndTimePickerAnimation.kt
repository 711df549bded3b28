/*
 * Renders the end-time picker in one of two forms, a keyboard TimeInput or a clock-dial
 * TimePicker, both driven by the same TimePickerState.
 */
package com.alnevex.loop.screens.baby

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.TimeInput
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.Composable

internal class EndTimePickerAnimation(private val endTimePickerState: TimePickerState) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        isInputMode: Boolean
    ) {
        // Both forms share one state object, so the hour and minute chosen in one form are still
        // selected after switching to the other.
        if (isInputMode) {
            TimeInput(state = endTimePickerState)
        } else {
            TimePicker(state = endTimePickerState)
        }
    }
}
