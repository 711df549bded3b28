/*
 * Draws a submit button; invoke takes an AnimatedVisibilityScope, so an instance can be called as
 * a composable block. A tap checks the shared feedback text and either shows a toast or sends the
 * text through the view model.
 */
package com.alnevex.loop.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.alnevex.loop.components.BigBlueButton
import com.alnevex.loop.viewmodels.SettingsViewModel

class FeedbackSubmitContent(
    private val context: Context,
    private val model: SettingsViewModel,
    private val state: MutableState<String>
) {

    @Composable
    operator fun invoke(it: AnimatedVisibilityScope) {

        BigBlueButton(text = "SUBMIT FEEDBACK") {
            // Only an empty string is refused, so text made only of spaces still reaches
            // sendFeedback.
            if (state.value.isEmpty()) {
                Toast.makeText(context, "Please enter your feedback", Toast.LENGTH_LONG).show()
            } else {
                model.sendFeedback(state.value)
            }
        }
    }
}
