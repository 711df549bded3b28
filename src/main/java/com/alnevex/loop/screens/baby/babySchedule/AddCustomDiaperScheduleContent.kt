/*
 * Builds the form for adding a diaper change at a chosen time and date, with a type and notes, and
 * passes each input to BabyScheduleViewModel. Values shown on screen come from uiState, user
 * actions go to the view model, and the time and date dialogs appear only while the uiState flags
 * request them. The shared Calendar holds the instant that is saved: both dialogs write into it,
 * and the add button reads it, while the view model receives only formatted strings for display. A
 * half-transparent overlay covers the form while loadingIndicator is true.
 */
package com.alnevex.loop.screens.baby.babySchedule

import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.DisplayMode
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TimeInput
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.alnevex.loop.components.CustomTabRow
import com.alnevex.loop.components.TimePickerDialogM3
import com.alnevex.loop.components.genericDateTimePicker.DatePickerDialogGenericM3
import com.alnevex.loop.uiStates.AddCustomDiaperScheduleState
import com.alnevex.loop.viewmodels.BabyScheduleViewModel

import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Calendar
import java.util.Locale

/**
 * Holds no state of its own; every piece of state comes from the caller. API 26 is required
 * because java.time classes such as LocalDate are used below.
 */
@OptIn(ExperimentalMaterial3Api::class)
@RequiresApi(Build.VERSION_CODES.O)
@Composable
fun AddCustomDiaperScheduleContent(
    datePickerState: DatePickerState,
    viewModel: BabyScheduleViewModel,
    uiState: State<AddCustomDiaperScheduleState>,
    selectedIndex: MutableIntState,
    calendar: Calendar,
    loadingIndicator: State<Boolean>,
    timePickerState: TimePickerState,
    formatter: SimpleDateFormat,
) {
    // Later children of this Box draw over earlier ones, so the overlay and dialogs that follow
    // the form column appear on top of it.
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(5.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(text = "Diaper change time", style = MaterialTheme.typography.labelLarge)
                Card(
                    onClick = {
                        viewModel.openDiaperTimePicker()
                    }
                ) {
                    Column(
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                        verticalArrangement = Arrangement.spacedBy(5.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Shows the string stored by setDiaperTime, which the time dialog builds
                        // with the same formatter it uses for the calendar.
                        Text(text = uiState.value.time)
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            // Tapping the date opens the date picker; the rest of the card opens the
                            // time picker.
                            Text(
                                text = uiState.value.date,
                                modifier = Modifier.clickable { viewModel.openDiaperDatePicker() }
                            )
                            // The weekday of the shown date; a date that can't be read shows the
                            // placeholder "Day" instead.
                            val day = runCatching {
                                // The pattern and locale must match the string that the date
                                // dialog passes to setDiaperDate. On any mismatch the runCatching
                                // above returns null. The parse runs again on every recomposition.
                                LocalDate.parse(uiState.value.date, DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.getDefault()))
                                    .dayOfWeek.getDisplayName(TextStyle.FULL, Locale.getDefault())
                            }.getOrNull()
                            Text(text = day ?: "Day", color = MaterialTheme.colorScheme.inverseSurface)
                        }
                    }
                }
            }
            // selectedIndex is updated before the when reads it, so the tab highlight and the type
            // sent to the view model always come from the same index.
            CustomTabRow(
                selectedIndex = selectedIndex.intValue,
                tabList = listOf(
                    "Wet",
                    "Dirty",
                    "Both",
                ),
                onTabClick = {
                    selectedIndex.intValue = it
                    when (selectedIndex.intValue) {
                        // These labels must stay in the same order as tabList. An index outside 0
                        // to 2 would move the highlight but send no type.
                        0 -> viewModel.onDiaperTypeChange("Wet")
                        1 -> viewModel.onDiaperTypeChange("Dirty")
                        2 -> viewModel.onDiaperTypeChange("Both")
                    }
                },
            )
            // The text lives only in the view model. Each keystroke goes through
            // onDiaperNotesChange and comes back through uiState.notes, so the field changes only
            // when the view model stores the new value.
            OutlinedTextField(
                value = uiState.value.notes,
                onValueChange = {
                    viewModel.onDiaperNotesChange(it)
                },
                modifier = Modifier
                    .fillMaxWidth(),
                label = {
                    Text(text = "Diaper Notes")
                },
                singleLine = true,
                shape = RoundedCornerShape(16.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = MaterialTheme.colorScheme.primary,
                )
            )
            // Saves the calendar's epoch seconds rather than the displayed strings. If neither
            // dialog was confirmed, the timestamp is whatever the caller set in the calendar.
            Button(
                onClick = {
                    viewModel.addCustomDiaperSchedule(calendar.toInstant().epochSecond)
                }
            ) {
                Text(text = "Add Diaper Schedule")
            }
        }
        // While shown, this overlay fills the Box above the form and dims it.
        if (loadingIndicator.value) {
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = MaterialTheme.colorScheme.surface.copy(alpha = 0.5f)
            ) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center,
                ) {
                    CircularProgressIndicator()
                    Text(text = "Loading...")
                }
            }
        }

        if (uiState.value.openTimePicker) {
            // On confirm, only the hour and minute of the calendar change, and its date fields
            // stay as they were. Formatting calendar.time right after setting them keeps the
            // displayed time and the saved timestamp on the same instant. Dismissing changes
            // nothing in the calendar.
            TimePickerDialogM3(
                title = "Select diaper change time",
                onDismiss = {
                    viewModel.closeDiaperTimePicker()
                },
                onConfirm = {
                    calendar.isLenient = true
                    calendar.set(Calendar.HOUR_OF_DAY, timePickerState.hour)
                    calendar.set(Calendar.MINUTE, timePickerState.minute)
                    val timeSelected = formatter.format(calendar.time)

                    viewModel.setDiaperTime(timeSelected)
                    viewModel.closeDiaperTimePicker()
                },
                content = { mode ->
                    AnimatedContent(
                        targetState = mode == DisplayMode.Input,
                        label = "Time picker animation"
                    ) { isInputMode ->
                        if (isInputMode) {
                            // TimeInput and TimePicker share one timePickerState, so switching
                            // display mode keeps the chosen hour and minute.
                            TimeInput(state = timePickerState)
                        } else {
                            TimePicker(state = timePickerState)
                        }
                    }
                }
            )
        }

        if (uiState.value.openDatePicker) {
            // The dialog's month is one-based and Calendar.MONTH is zero-based, hence month - 1: a
            // picked month 3 is stored as 2, which is March. Day, month and year are all set
            // before anything reads the calendar, so the new date is resolved as a whole. Dismiss
            // and cancel both close the dialog and leave the calendar and the displayed date
            // unchanged.
            DatePickerDialogGenericM3(
                onDismiss = { viewModel.closeDiaperDatePicker() },
                onDateSelected = { _, formatDate, day, month, year ->
                    calendar.isLenient = true
                    calendar.set(Calendar.DATE, day)
                    calendar.set(Calendar.MONTH, month - 1)
                    calendar.set(Calendar.YEAR, year)
                    viewModel.setDiaperDate(formatDate)
                    viewModel.closeDiaperDatePicker()
                },
                onCancel = {
                    viewModel.closeDiaperDatePicker()
                },
                datePickerState = datePickerState,
            )
        }

    }
}
