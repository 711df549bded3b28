/*
 * Shows one time-picker state as either a keyboard-entry field or a clock dial, depending on the
 * input flag.
 */
package com.alnevex.loop.screens.baby.babySchedule

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.TimeInput
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.Composable

/**
 * The AnimatedContentScope receiver limits calls to an AnimatedContent body; the function itself
 * never uses it.
 */
@Suppress("UnusedReceiverParameter")
@Composable
internal fun AnimatedContentScope.AddCustomDevelopmentalScheduleTimePickerContent(
    timePickerState: TimePickerState,
    input: Boolean
) {
    if (input) {
        TimeInput(state = timePickerState)
    } else {
        TimePicker(state = timePickerState)
    }
}
