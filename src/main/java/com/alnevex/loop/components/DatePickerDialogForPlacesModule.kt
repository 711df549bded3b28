/*
 * Shows a Material 3 date picker dialog and reports the chosen date back through callbacks.
 * Whether it is visible lives in local state seeded from show, so the caller opens it and the
 * dialog then closes itself from either button. The caller owns the DatePickerState, so the
 * selection can be preset or read outside this dialog. Okay hands a non-null selection to
 * onConfirm and otherwise calls onCancel, while Cancel calls onDismiss.
 */
package com.alnevex.loop.components

import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneId
import java.util.Locale
import java.util.TimeZone

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DatePickerDialogForPlacesModule(
    show: Boolean,
    onDismiss: () -> Unit,
    onConfirm: (String, Int, Int, Int) -> Unit,
    onCancel: () -> Unit,
    state: DatePickerState
) {

    // remember has no key, so only the first value of show counts: later changes to show neither
    // open nor close the dialog while this call stays in the composition.
    val showDialog = remember {
        mutableStateOf(show)
    }

    // The string uses the default locale and UTC, matching the picker's millis.
    val sdf = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }



    if (showDialog.value) {
        // The empty onDismissRequest means a back press or a tap outside leaves the dialog open,
        // so only the two buttons close it.
        DatePickerDialog(
            onDismissRequest = { },
            confirmButton = {
                TextButton(
                    onClick = {

                        showDialog.value = false
                        val selectedDay =
                            state.selectedDateMillis?.let { Instant.ofEpochMilli(it) }
                                ?.atZone(ZoneId.of("UTC"))
                                ?.dayOfMonth
                        val selectedMonth =
                            state.selectedDateMillis?.let { Instant.ofEpochMilli(it) }
                                ?.atZone(ZoneId.of("UTC"))
                                ?.monthValue

                        val selectedYear =
                            state.selectedDateMillis?.let { Instant.ofEpochMilli(it) }
                                ?.atZone(ZoneId.of("UTC"))
                                ?.year
                        println("Selected date from date picker(add meetup): $selectedDay $selectedMonth $selectedYear")

                        if(state.selectedDateMillis != null) {
                            // Okay always hides the dialog first. onConfirm gets the dd-MM-yyyy
                            // string plus day, month and year, all read in UTC.
                            if (selectedDay != null && selectedMonth != null && selectedYear != null)
                                // For example, a selectedDateMillis of 0 gives "01-01-1970", 1, 1
                                // and 1970.
                                onConfirm(
                                    sdf.format(
                                        state.selectedDateMillis
                                    ), selectedDay, selectedMonth, selectedYear

                                )
                        }
                        else {
                            // Reached when nothing was picked, and the dialog is already hidden by
                            // then.
                            onCancel()
                        }

                    }
                ) {
                    Text("Okay")
                }
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        onDismiss()
                        showDialog.value = false
                    }
                ) {
                    Text("Cancel")
                }
            }
        ) {

            // Picking a date only updates the shared state, and nothing is reported until Okay is
            // pressed.
            androidx.compose.material3.DatePicker(
                state = state,
            )

        }

    }
}
