/*
 * Wraps a time picker drawn by the caller in a dialog. The dialog owns one piece of state, the
 * display mode, and passes it to content each time it composes. The caller keeps the picker's own
 * state and reads the chosen time when onConfirm fires, because this dialog passes no time back.
 * Cancel, back and a tap outside all lead to onDismiss.
 */
package com.alnevex.loop.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Keyboard
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material3.DisplayMode
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * Dialog around a time picker. content draws the picker for the current display mode, which the
 * icon at the bottom start switches between the dial (Picker) and text entry (Input); it starts
 * on Picker. OK calls onConfirm, Cancel, back and a tap outside call onDismiss.
 */
@Composable
fun TimePickerDialogM3(
    title: String = "Select Time",
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    content: @Composable (DisplayMode) -> Unit
) {
    // remember keeps the mode only while the dialog stays composed. Once the caller removes the
    // dialog and shows it again, it starts over on Picker.
    var displayMode by remember { mutableStateOf(DisplayMode.Picker) }

    // usePlatformDefaultWidth = false lets the surface take its content's width instead of the
    // platform's default dialog width.
    Dialog(
        onDismissRequest = { onDismiss() },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Surface(
            shape = MaterialTheme.shapes.extraLarge,
            tonalElevation = 6.dp,
            modifier = Modifier.wrapContentSize()
        ) {
            Column(
                modifier = Modifier.padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The title fills the width, so it sits at the start even though the column
                // centres its children.
                Text(
                    text = title,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 20.dp),
                    style = MaterialTheme.typography.labelMedium
                )

                // content decides how each mode is drawn; the dialog only supplies the current
                // value.
                content(displayMode)

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Each tap flips the mode: Picker becomes Input, and any other value becomes
                    // Picker.
                    IconButton(
                        onClick = {
                            displayMode = if (displayMode == DisplayMode.Picker) DisplayMode.Input
                            else DisplayMode.Picker
                        }
                    ) {
                        // The icon shows the mode a tap switches to: a keyboard while the dial is
                        // shown, and a clock while text entry is shown.
                        Icon(
                            imageVector = if (displayMode == DisplayMode.Picker) Icons.Outlined.Keyboard
                            else Icons.Outlined.Schedule,
                            contentDescription = "Switch time input mode"
                        )
                    }
                    // The weighted spacer takes all the free width, which pushes Cancel and OK to
                    // the end and leaves the mode icon alone at the start.
                    Spacer(modifier = Modifier.weight(1f))
                    TextButton(onClick = { onDismiss() }) {
                        Text("Cancel")
                    }
                    TextButton(onClick = { onConfirm() }) {
                        Text("OK")
                    }
                }
            }
        }
    }
}
