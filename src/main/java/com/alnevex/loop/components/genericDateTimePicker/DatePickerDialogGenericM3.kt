/*
 * Shows a Material 3 date picker dialog that reads and writes the caller's DatePickerState. On Ok,
 * the selected epoch millis are split into UTC day, month and year and passed to onDateSelected.
 * If no date is selected, Ok calls onCancel instead. Cancel calls onDismiss.
 */
package com.alnevex.loop.components.genericDateTimePicker

import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneOffset
import java.util.Locale
import java.util.TimeZone

@Composable
fun DatePickerDialogGenericM3(onDismiss: () -> Unit, onDateSelected: (String,String,Int,Int,Int) -> Unit, onCancel: () -> Unit, datePickerState: DatePickerState){
    // The formatter uses UTC so its text matches the UTC day, month and year below; for example, 0
    // millis gives "01 Jan 1970".
    val dateFormatter = SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }

    // The empty onDismissRequest means taps outside the dialog or back presses do nothing, so only
    // the two buttons react.
    DatePickerDialog(
        onDismissRequest = {},
        confirmButton = {
            TextButton(onClick = {
                val day = datePickerState.selectedDateMillis?.let {
                    // For example, 86400000 millis gives day 2, month 1, year 1970.
                    Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).dayOfMonth
                }
                val month = datePickerState.selectedDateMillis?.let {
                    Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).monthValue
                }
                val year = datePickerState.selectedDateMillis?.let {
                    Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).year
                }
                println("Selected date from date picker(update baby): ${day} ${month} ${year}")
                if (datePickerState.selectedDateMillis!=null){
                    // The three values are null only when no date is selected.
                    if(day!=null && month != null && year != null){
                        // onDateSelected gets the raw epoch millis as text, then the same instant
                        // formatted in the default locale as a UTC date.
                        onDateSelected(datePickerState.selectedDateMillis.toString(),dateFormatter.format(datePickerState.selectedDateMillis),day,month,year)
                    }
                }
                else{
                    onCancel()
                }
            }) {
                Text("Ok")
            }
        },
        dismissButton = {
            TextButton(
                onClick = {
                    onDismiss()
                },
            ) {
                Text("Cancel")
            }
        }
    ) {
        // The picker stores the user's choice in the shared state, and the Ok handler reads it
        // from there.
        DatePicker(state = datePickerState)
    }
}
