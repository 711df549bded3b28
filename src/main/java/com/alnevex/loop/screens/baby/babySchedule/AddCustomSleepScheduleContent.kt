/*
 * Renders a form for entering a custom sleep period, made of start and end date/time cards, a
 * notes field, a save button, and a loading overlay. The caller owns two Calendar objects and the
 * picker states. Dialog callbacks write picked values straight into those calendars and pass only
 * formatted strings and open/close requests to the view model. Which dialog is visible depends
 * entirely on flags in uiState, so every open call must be matched by a close call. On save, the
 * calendars are converted to epoch seconds and handed to addCustomSleepSchedule.
 */
package com.alnevex.loop.screens.baby.babySchedule

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.DisplayMode
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.alnevex.loop.R
import com.alnevex.loop.components.TimePickerDialogM3
import com.alnevex.loop.components.genericDateTimePicker.DatePickerDialogGenericM3
import com.alnevex.loop.uiStates.AddCustomSleepScheduleState
import com.alnevex.loop.viewmodels.BabyScheduleViewModel

import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.coroutines.delay

/**
 * The caller supplies both calendars and all picker states, so they outlive recompositions.
 * Calendar is not Compose state, so the save button's enabled check is only re-evaluated when this
 * composable recomposes for some other reason, such as a uiState change.
 */
@Composable
fun AddCustomSleepScheduleContent(
    startDatePickerState: DatePickerState,
    endDatePickerState: DatePickerState,
    startCalendar: Calendar,
    endCalendar: Calendar,
    viewModel: BabyScheduleViewModel,
    uiState: State<AddCustomSleepScheduleState>,
    loadingCustomSchedule: State<Boolean>,
    startTimePickerState: TimePickerState,
    formatter: SimpleDateFormat,
    endTimePickerState: TimePickerState
) {

    // A Box lets the loading Surface, which is declared after the form Column, draw on top of the
    // form.
    Box(contentAlignment = Alignment.TopStart, modifier = Modifier.fillMaxSize()) {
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
                Text(
                    text = "Start date/time",
                    style = MaterialTheme.typography.labelLarge
                )
                // Tapping anywhere on the card except the time text opens the start date picker,
                // because the time text handles its own clicks.
                Card(
                    onClick = {
                        viewModel.openSleepStartDatePicker()
                    }
                ) {

                    Row(
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),

                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Until a date and time are picked, the state shows the current date and
                        // time. This only affects the display and never writes to startCalendar.
                        Text(
                            text = uiState.value.startDate,
                            style = MaterialTheme.typography.bodyLarge,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                        Spacer(modifier = Modifier.width(16.dp))
                        // Tapping the time opens the start time picker.
                        Text(
                            text = uiState.value.sleepStartTime,
                            modifier = Modifier.clickable { viewModel.openSleepStartTimePicker() },
                            style = MaterialTheme.typography.bodyLarge,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                        // The arrow is only a visual hint and has no click handler of its own, so
                        // taps on it go to the card.
                        Icon(
                            painter = painterResource(id = R.drawable.ic_arrow_drop_down),
                            contentDescription = "sleep start date dropdown"
                        )
                    }
                }
            }


            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(5.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(text = "End time", style = MaterialTheme.typography.labelLarge)
                // This card works the same way as the start card but opens the end date picker.
                Card(
                    onClick = {
                        viewModel.openSleepEndDatePicker()
                    }
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Uses the same current-time default as the start field, so both fields
                        // can show the same moment until a date is picked.
                        Text(
                            text = uiState.value.endDate,
                            style = MaterialTheme.typography.bodyLarge,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                        Spacer(modifier = Modifier.width(16.dp))
                        // Tapping the time opens the end time picker.
                        Text(
                            text = uiState.value.sleepEndTime,
                            modifier = Modifier.clickable { viewModel.openSleepEndTimePicker() },
                            style = MaterialTheme.typography.bodyLarge,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                        Icon(
                            painter = painterResource(id = R.drawable.ic_arrow_drop_down),
                            contentDescription = "sleep end date dropdown"
                        )
                    }
                }
            }


            // The field shows uiState.notes, and each edit is sent to onSleepNotesChange. The
            // visible text changes only when the view model writes the new value back into
            // uiState.
            OutlinedTextField(
                value = uiState.value.notes,
                onValueChange = { viewModel.onSleepNotesChange(it) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Notes (Optional)") },
                singleLine = true,
                shape = RoundedCornerShape(16.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = MaterialTheme.colorScheme.primary
                )
            )


            // Timestamps are read from the calendars at the moment of the click, not from the
            // display strings in uiState.
            Button(
                onClick = {
                    viewModel.addCustomSleepSchedule(
                        startTimeStamp = startCalendar.toInstant().epochSecond,
                        endTimeStamp = endCalendar.toInstant().epochSecond
                    )
                },
                enabled = startCalendar.toInstant().epochSecond != endCalendar.toInstant().epochSecond && startCalendar.toInstant().epochSecond < endCalendar.toInstant().epochSecond
            ) {
                Text("Save Custom Sleep schedule")
            }
        }

        // loading custom add screen
        if (loadingCustomSchedule.value) {
            // The overlay tints the whole Box with the surface colour at half opacity while the
            // view model reports a save in progress.
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = MaterialTheme.colorScheme.surface.copy(alpha = .5f),
            ) {
                // The animation's coroutine lives only while this overlay is in composition.
                AnimatedTextPreview()
            }
        }
    }

    // Date picker dialog
    if (uiState.value.openStartDatePicker) {
        // The picker reports the month starting at 1, while Calendar.MONTH starts at 0. So picking
        // 15 March 2024 sets MONTH to 2, which is Calendar.MARCH. The hour and minute already in
        // startCalendar are kept, so the date and time can be picked in either order. The
        // formatted date goes to the view model only for display.
        DatePickerDialogGenericM3(
            onDismiss = {
                viewModel.closeSleepStartDatePicker()
            },
            onDateSelected = { _, formatDate, day, month, year ->
                startCalendar.isLenient =
                    true // Allow the adjustment of invalid dates (e.g., May 35 to June 4)
                startCalendar.set(Calendar.DATE, day)
                startCalendar.set(Calendar.MONTH, month - 1)
                startCalendar.set(Calendar.YEAR, year)

                viewModel.setSleepStartDate(formatDate)

                viewModel.closeSleepStartDatePicker()
            },
            onCancel = {
                viewModel.closeSleepStartDatePicker()
            },
            datePickerState = startDatePickerState
        )
    }

    // time picker dialog
    if (uiState.value.openStartTimePicker) {
        // HOUR_OF_DAY takes the 24-hour value from the picker, 0 to 23. Seconds and milliseconds
        // already in startCalendar are not reset. The whole calendar is then formatted with the
        // caller's formatter, and the resulting string is what the start card shows.
        TimePickerDialogM3(
            title = "Select sleep start time",
            onDismiss = { viewModel.closeSleepStartTimePicker() },
            onConfirm = {

                startCalendar.isLenient =
                    true // Allow the adjustment of invalid dates (e.g., May 35 to June 4)
                startCalendar.set(Calendar.HOUR_OF_DAY, startTimePickerState.hour)
                startCalendar.set(Calendar.MINUTE, startTimePickerState.minute)

                val formattedTimeStart = formatter.format(startCalendar.time)
                viewModel.setSleepStartTime(formattedTimeStart)

                viewModel.closeSleepStartTimePicker()
            },
            content = { mode -> StartTimePickerContent(startTimePickerState, mode) })
    }

    // date picker end
    if (uiState.value.openEndDatePicker) {
        // End dates go into endCalendar, separate from the start. This lets the end fall on a
        // later day, which is how an overnight sleep passes the save button's check.
        DatePickerDialogGenericM3(
            onDismiss = {
                viewModel.closeSleepEndDatePicker()
            },
            onDateSelected = { _, formatDate, day, month, year ->
                endCalendar.isLenient =
                    true // Allow the adjustment of invalid dates (e.g., May 35 to June 4)
                endCalendar.set(Calendar.DATE, day)
                endCalendar.set(Calendar.MONTH, month - 1)
                endCalendar.set(Calendar.YEAR, year)

                viewModel.setSleepEndDate(formatDate)

                viewModel.closeSleepEndDatePicker()
            },
            onCancel = {
                viewModel.closeSleepEndDatePicker()
            },
            datePickerState = endDatePickerState
        )
    }

    //time picker end
    if (uiState.value.openEndTimePicker) {
        // The end time is applied the same way as the start time, but to endCalendar. The save
        // button compares the two calendars only when it next recomposes.
        TimePickerDialogM3(title = "Select sleep end time",
            onDismiss = { viewModel.closeSleepEndTimePicker() },
            onConfirm = {

                endCalendar.isLenient =
                    true // Allow the adjustment of invalid dates (e.g., May 35 to June 4)
                endCalendar.set(Calendar.HOUR_OF_DAY, endTimePickerState.hour)
                endCalendar.set(Calendar.MINUTE, endTimePickerState.minute)

                val formattedTimeEnd = formatter.format(endCalendar.time)
                viewModel.setSleepEndTime(formattedTimeEnd)

                viewModel.closeSleepEndTimePicker()

            },
            content = { mode -> EndTimePickerContent(endTimePickerState, mode) })
    }
}

/**
 * Picker content for the sleep start time; switches between the dial and the text input with the
 * dialog's display mode.
 */
@Composable
fun StartTimePickerContent(timePickerState: TimePickerState, displayMode: DisplayMode) {
    // The state passed here is the same startTimePickerState that the start dialog's onConfirm
    // reads hour and minute from.
    AddCustomDevelopmentalScheduleTimePickerModeContent(timePickerState, displayMode)
}

/**
 * Picker content for the sleep end time; same layout as the start time picker.
 */
@Composable
fun EndTimePickerContent(timePickerState: TimePickerState, displayMode: DisplayMode) {
    // The state passed here is the same endTimePickerState that the end dialog's onConfirm reads
    // hour and minute from.
    AddCustomDevelopmentalScheduleTimePickerModeContent(timePickerState, displayMode)
}

/**
 * Shown over a custom schedule form while the item is being saved: a spinner and a "Saving" text
 * whose dots count up.
 */
@Composable
fun AnimatedTextPreview() {
    // remember keeps the counter across recompositions, and because it is an int state, each write
    // recomposes the text below.
    val dots = remember { mutableIntStateOf(0) }
    // The effect starts once when the overlay enters composition and is cancelled when it leaves,
    // which ends the endless loop once loading turns false.
    LaunchedEffect(Unit) {
        while (true) {
            delay(400)
            // The count cycles 0, 1, 2, 3, 0 with a step every 400 ms, so one full cycle from
            // "Saving" to "Saving..." takes 1.6 seconds.
            dots.intValue = (dots.intValue + 1) % 4
        }
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        CircularProgressIndicator()
        Spacer(modifier = Modifier.height(16.dp))
        // The dot count is read here from state, so only this text changes as the dots animate.
        Text(
            text = "Saving" + ".".repeat(dots.intValue),
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
