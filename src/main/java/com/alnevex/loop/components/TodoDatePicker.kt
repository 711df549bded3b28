/*
 * Shows a Material 3 date picker dialog whose visibility lives in local state and reports the
 * result through callbacks. OK hides the dialog, then either passes a UTC-formatted label plus
 * day, month and year to onConfirm, or calls noDateSelected when the state holds no date. Cancel
 * calls onDismiss and hides it.
 */
package com.alnevex.loop.components

import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.alnevex.loop.R

import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneOffset
import java.util.Locale
import java.util.TimeZone

@Composable
fun ToDoDatePickerDialog(
    initiallyShown: Boolean,
    onDismiss: () -> Unit,
    onConfirm: (String, Int, Int, Int) -> Unit,
    noDateSelected: () -> Unit,
    state: DatePickerState,
) {
    // Seeded from initiallyShown only on first composition; later changes to that argument are
    // ignored, and once a button hides the dialog nothing here shows it again.
    val showDialog = remember { mutableStateOf(initiallyShown) }
    // The UTC zone keeps the label on the same calendar day as the fields below: millis 0 gives
    // "01 Jan 1970" in an English locale, with 1, 1 and 1970.
    val sdf = SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    if (showDialog.value) {
        DatePickerDialog(
            // Dismissing by tapping outside is ignored; only the buttons close the dialog.
            onDismissRequest = {},
            confirmButton = {
                TextButton(onClick = {
                    showDialog.value = false
                    val selectedDay = state.selectedDateMillis?.let {
                        // Day, month and year are read in UTC, matching the zone
                        // the formatted label uses.
                        Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).dayOfMonth
                    }
                    val selectedMonth = state.selectedDateMillis?.let {
                        Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).monthValue
                    }
                    val selectedYear = state.selectedDateMillis?.let {
                        Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).year
                    }
                    println("Selected date from date picker(update baby): $selectedDay $selectedMonth $selectedYear")
                    if (state.selectedDateMillis != null) {
                        // All three come from the same non-null millis, so this passes whenever
                        // the outer check does; it smart-casts them to Int.
                        if (selectedDay != null && selectedMonth != null && selectedYear != null) {
                            onConfirm(
                                sdf.format(state.selectedDateMillis),
                                selectedDay,
                                selectedMonth,
                                selectedYear
                            )
                        }
                    } else {

                        // The dialog is already hidden when this runs, as it is before onConfirm.
                        noDateSelected()
                    }
                }) {
                    Text(text = stringResource(id = R.string.okay))
                }
            },
            dismissButton = {
                TextButton(onClick = {
                    onDismiss()
                    showDialog.value = false
                }) {
                    Text(text = stringResource(id = R.string.cancel))
                }
            }
        ) {
            // The picker writes the choice into the caller's state, which the OK handler reads
            // back.
            DatePicker(
                state = state,
            )
        }
    }
}
