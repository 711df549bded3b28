/*
 * Renders one time picker variant inside an AnimatedContent frame; both variants are bound to the
 * same state.
 */
package com.alnevex.loop.screens.baby

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.TimeInput
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.Composable

internal class EditBabyScreen7_1_1_1_14_1(private val timePickerState: TimePickerState) {
    @Composable
    public operator fun AnimatedContentScope.invoke(targetState: Boolean) {
        // true shows the text-field TimeInput, false shows the clock-dial TimePicker.
        if (targetState) TimeInput(state = timePickerState) else TimePicker(state = timePickerState)
    }
}
