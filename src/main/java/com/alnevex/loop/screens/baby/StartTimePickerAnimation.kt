/*
 * Renders the start-time picker either as a keyboard TimeInput or as a clock-dial TimePicker, with
 * both bound to one TimePickerState.
 */
package com.alnevex.loop.screens.baby

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.TimeInput
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.Composable

internal class StartTimePickerAnimation(private val startTimePickerState: TimePickerState) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        isInputMode: Boolean
    ) {
        // Since both branches use the same state instance, a time entered in one form carries over
        // when the user switches to the other form.
        if (isInputMode) {
            TimeInput(state = startTimePickerState)
        } else {
            TimePicker(state = startTimePickerState)
        }
    }
}
