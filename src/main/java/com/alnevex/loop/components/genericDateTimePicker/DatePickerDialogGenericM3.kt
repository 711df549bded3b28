package com.alnevex.loop.components.genericDateTimePicker

import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneId
import java.util.Locale

@Composable
fun DatePickerDialogGenericM3(onDismiss: () -> Unit, onConfirm: (String,String,Int,Int,Int) -> Unit, noDateSelected: () -> Unit, state: DatePickerState){
    val dateFormatter = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())

    // An empty onDismissRequest means tapping outside or pressing back does not close the dialog;
    // only Cancel calls onDismiss.
    DatePickerDialog(
        onDismissRequest = {},
        confirmButton = {
            TextButton(onClick = {
                val day = state.selectedDateMillis?.let {
                    Instant.ofEpochMilli(it).atZone(ZoneId.systemDefault()).dayOfMonth
                }
                val month = state.selectedDateMillis?.let {
                    Instant.ofEpochMilli(it).atZone(ZoneId.systemDefault()).monthValue
                }
                val year = state.selectedDateMillis?.let {
                    Instant.ofEpochMilli(it).atZone(ZoneId.systemDefault()).year
                }
                println("Selected date from date picker(update baby): ${day} ${month} ${year}")
                if (state.selectedDateMillis!=null){
                    // The three fields all come from the same millis, so this check only satisfies
                    // the compiler before passing them as Int.
                    if(day!=null && month != null && year != null){
                        // onConfirm gets the raw epoch millis as text, then the same instant
                        // formatted in the default locale and time zone.
                        onConfirm(state.selectedDateMillis.toString(),dateFormatter.format(state.selectedDateMillis),day,month,year)
                    }
                }
                else{
                    noDateSelected()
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
        DatePicker(state = state)
    }
}
