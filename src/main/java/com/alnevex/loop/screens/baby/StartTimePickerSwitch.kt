/*
 * Picks the input or dial form of the start-time picker from the given DisplayMode and animates
 * the switch between them.
 */
package com.alnevex.loop.screens.baby

import androidx.compose.animation.AnimatedContent
import androidx.compose.material3.DisplayMode
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.Composable

internal class StartTimePickerSwitch(private val startTimePickerState: TimePickerState) {
    @Composable
    operator fun invoke(displayMode: DisplayMode) {
        // Only DisplayMode.Input maps to true, and every other mode shows the dial; the lambda
        // forwards its scope and the Boolean to the start-time animation class.
        AnimatedContent(
            targetState = displayMode == DisplayMode.Input,
            label = "Time picker animation"
        ) { isInput ->
            StartTimePickerAnimation(startTimePickerState)(this, isInput)
        }
    }
}
