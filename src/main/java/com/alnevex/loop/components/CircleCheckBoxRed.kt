/*
 * Shows a radio button whose selection comes entirely from the caller's checkStatus. A click only
 * forwards to onChecked, so the caller must change checkStatus for the button to change.
 */
package com.alnevex.loop.components

import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material3.RadioButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

@Composable
fun CircleCheckboxRed(
    checkStatus : Boolean,
    onChecked: () -> Unit
) {
    CompositionLocalProvider(
        LocalMinimumInteractiveComponentEnforcement provides false
    ){
        val isChecked = remember {
            mutableStateOf(checkStatus)
        }

        val backgroundColor = if (checkStatus) {
            Color(0xFFE24040)
        } else {
            Color.White
        }

        val tickColor = if (checkStatus) {
            Color.White
        } else {
            Color.Transparent
        }

        // Selection follows checkStatus directly, so nothing here toggles it on a click.
        RadioButton(selected =checkStatus, onClick = {onChecked()})
    }
}
