/*
 * Shows a date-picker dialog whose visibility lives in local state, seeded once from showDialog.
 * OK reads the picker's selected millis, turns them into a display string, an ISO string and day,
 * month and year numbers, all in UTC, and passes them to onConfirm. If nothing is selected, OK
 * calls noDateSelected instead. Cancel calls onDismiss. Both buttons hide the dialog by clearing
 * the local flag.
 */
package com.alnevex.loop.components

import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

@Composable
fun SignupDatePicker(
    showDialog: Boolean,
    onDismiss: () -> Unit,
    onConfirm: (date: String, isoDate: String, day: Int, month: Int, year: Int) -> Unit,
    noDateSelected: () -> Unit,
    state: DatePickerState
) {
    // Use local state for the date picker visibility
    var showDialogState by remember { mutableStateOf(showDialog) }

    // Both formats, like the ZoneOffset.UTC calls below, use UTC, as the picker's millis do, so the
    // strings and the day, month and year numbers describe the same calendar day.
    val displayFormat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }
    // Locale.US keeps the ISO string in ASCII digits whatever the device language is, while
    // displayFormat follows the default locale for its month abbreviation.
    val isoFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    // The flag is only read from showDialog on first composition, so later changes to that
    // argument do not reopen or close the dialog.
    if (showDialogState) {
        // An empty onDismissRequest means tapping outside or pressing back leaves the dialog open,
        // so only the two buttons can hide it.
        DatePickerDialog(
            onDismissRequest = {},
            confirmButton = {
                TextButton(onClick = {
                    showDialogState = false
                    val day = state.selectedDateMillis?.let { millis ->
                        java.time.Instant.ofEpochMilli(millis).atZone(java.time.ZoneOffset.UTC).dayOfMonth
                    }
                    val month = state.selectedDateMillis?.let { millis ->
                        java.time.Instant.ofEpochMilli(millis).atZone(java.time.ZoneOffset.UTC).monthValue
                    }
                    val year = state.selectedDateMillis?.let { millis ->
                        java.time.Instant.ofEpochMilli(millis).atZone(java.time.ZoneOffset.UTC).year
                    }
                    println("Selected date from date picker(sign up): $day $month $year")
                    if (state.selectedDateMillis != null){
                        // The three values all come from the same non-null millis, so these checks
                        // always pass here. They let day, month and year be used as plain Int.
                        if (day != null) {
                            if (month != null) {
                                if (year != null) {
                                    val formattedDate = displayFormat.format(state.selectedDateMillis)
                                    val isoDate = isoFormat.format(state.selectedDateMillis)
                                    onConfirm(formattedDate,isoDate, day, month, year)
                                }
                            }
                        }
                    } else{
                        // The dialog still closes in this case, because the flag was cleared
                        // first.
                        noDateSelected()
                    }
                }) {
                    Text("OK")
                }
            },
            dismissButton = {
                TextButton(onClick = {
                    onDismiss()
                    showDialogState = false
                }) {
                    // Neither button resets the caller-owned DatePickerState, so the last
                    // selection remains in it.
                    Text("Cancel")
                }
            },
            content = {
                DatePicker(state = state)
            }
        )
    }
}
