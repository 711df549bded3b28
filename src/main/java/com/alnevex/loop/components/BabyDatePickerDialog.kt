/*
 * Shows a Material 3 date picker dialog and reports the chosen date to the caller. The caller owns
 * the DatePickerState, and the dialog's own showDialog flag decides whether it is on screen.
 * Pressing OK hides the dialog and reads the selected millis. It then calls onDateSelected with
 * several forms of that date, or calls onCancel when nothing is selected. Pressing Cancel calls
 * onDismiss and hides the dialog.
 */
package com.alnevex.loop.components

import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneId
import java.util.Locale
import java.util.TimeZone

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BabyDatePickerDialog(
    isOpen:Boolean,
    onDismiss: () -> Unit,
    onDateSelected: (String, String,Int,Int,Int) -> Unit,
    onCancel: () -> Unit,
    datePickerState: DatePickerState
) {
    // Seeded from isOpen only on first composition, so later changes to isOpen neither open nor close
    // the dialog; only the two buttons set it.
    var showDialog by remember { mutableStateOf(isOpen) }
    // The formatter is set to UTC so the text agrees with the day, month and year ints. For
    // example, millis 0 formats as "01 Jan 1970", though the month abbreviation follows the
    // default locale. It is rebuilt on every recomposition.
    val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    if (showDialog) {
        // The empty onDismissRequest means a back press or an outside tap leaves the dialog open,
        // so only the two buttons close it.
        DatePickerDialog(onDismissRequest = {}, confirmButton = {
            TextButton(onClick = {
                showDialog = false
                val dd = datePickerState.selectedDateMillis?.let {
                    // Day, month and year are read in UTC, matching the picker's millis.
                    Instant.ofEpochMilli(
                        it
                    ).atZone(
                        ZoneId.of("UTC")
                    ).dayOfMonth
                }
                val mm = datePickerState.selectedDateMillis?.let {
                    // monthValue runs from 1 to 12, with January as 1.
                    Instant.ofEpochMilli(
                        it
                    ).atZone(
                        ZoneId.of("UTC")
                    ).monthValue
                }
                val year = datePickerState.selectedDateMillis?.let {
                    Instant.ofEpochMilli(
                        it
                    ).atZone(
                        ZoneId.of("UTC")
                    ).year
                }

                println("Selected date from date picker(update baby): $dd $mm $year")
                if (datePickerState.selectedDateMillis != null) {
                    // These are non-null whenever selectedDateMillis is, since all three are
                    // derived from it.
                    if (dd != null && mm != null && year != null) {
                        // The arguments go as millis in decimal, formatted text, day, month, year.
                        // Millis 0 gives "0", "01 Jan 1970", 1, 1, 1970.
                        onDateSelected(
                            datePickerState.selectedDateMillis.toString(),
                            dateFormat.format(datePickerState.selectedDateMillis),
                            dd,
                            mm,
                            year
                        )
                    }
                } else {
                    // Pressing OK with no date selected reports onCancel rather than onDismiss;
                    // the dialog is already hidden by then.
                    onCancel()
                }
            }) {
                Text("OK")
            }
        }, dismissButton = {
            TextButton(onClick = {
                onDismiss()
                showDialog = false  // Ensure the dialog is dismissed
            }) {
                Text("Cancel")
            }
        }) {
            // The picker writes the selection into the caller's state, so a preset or earlier
            // choice shows when the dialog opens.
            DatePicker(
                state = datePickerState
            )
        }
    }
}
