/*
 * Lets the user pick a start and an end date and time for a manual nanny-hours entry, then sends
 * both to NannyViewModel as epoch-second strings. Two remembered Calendar objects hold the start
 * and end instants that are actually submitted. Dialog callbacks write the picked fields into
 * those calendars, and the same callbacks separately set the view-model text shown on the cards.
 * Which dialog is open is also view-model state: the cards call the open methods, and the dialog
 * callbacks call the matching close method. Success, error and loading flags from the view model
 * drive the toast, the navigation back and the Confirm button.
 */
package com.alnevex.loop.screens.nanny

import android.widget.Toast
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.DisplayMode
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TimeInput
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.alnevex.loop.viewmodels.NannyViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddManualNannyHoursScreen(onBack: () -> Unit, viewModel: NannyViewModel) {
    val context = LocalContext.current
    // Each dialog gets its own date picker state, so the start and end dialogs keep separate
    // selections when reopened.
    val datePickerStateOne =
        rememberDatePickerState()
    val datePickerStateTwo =
        rememberDatePickerState()
    // This is a 12-hour pattern with an AM/PM marker, so hour 14 and minute 5 format as 02:05
    // followed by the locale's PM text; each time dialog has its own formatter instance.
    val formatterOne = remember { SimpleDateFormat("hh:mm a", Locale.getDefault()) }
    val formatterTwo = remember { SimpleDateFormat("hh:mm a", Locale.getDefault()) }
    val timePickerStateOne = rememberTimePickerState()
    val timePickerStateTwo = rememberTimePickerState()

    // Both calendars start at the instant they were first remembered, so a field the user never
    // picks keeps that value. remember keeps them, and every edit made to them, across
    // recompositions, but not across a configuration change.
    val calendarOne = remember { Calendar.getInstance() }
    val calendarTwo = remember { Calendar.getInstance() }

    // These strings are for display only; the values sent on Confirm are read from the calendars,
    // not from these flows.
    val selectedManualDateStart by viewModel.selectedManualDateStart.collectAsStateWithLifecycle()
    val selectedManualTimeStart by viewModel.selectedManualTimeStart.collectAsStateWithLifecycle()

    val selectedManualDateEnd by viewModel.selectedManualDateEnd.collectAsStateWithLifecycle()
    val selectedManualTimeEnd by viewModel.selectedManualTimeEnd.collectAsStateWithLifecycle()


    // Each flag decides whether its matching dialog further down is composed.
    val openDatePickerOne by viewModel.openDatePickerOne.collectAsStateWithLifecycle()
    val openTimePickerOne by viewModel.openTimePickerOne.collectAsStateWithLifecycle()
    val openDatePickerTwo by viewModel.openDatePickerTwo.collectAsStateWithLifecycle()
    val openTimePickerTwo by viewModel.openTimePickerTwo.collectAsStateWithLifecycle()

    val successAddingManualTime by viewModel.successAddManualTime.collectAsStateWithLifecycle()
    val errorAddingManualTime by viewModel.errorAddManualTime.collectAsStateWithLifecycle()
    val loadingAddingManualTime by viewModel.loadingAddManualTime.collectAsStateWithLifecycle()

    // Keyed on both flags, the effect reruns only when one of them changes value. Success shows a
    // toast and leaves the screen through onBack, while error shows a toast and keeps the user on
    // this screen.
    LaunchedEffect(successAddingManualTime, errorAddingManualTime) {
        if (successAddingManualTime) {
            Toast.makeText(context, "Add Time Request Sent", Toast.LENGTH_SHORT).show()
            onBack()
        }
        if (errorAddingManualTime) {
            Toast.makeText(context, "Error adding time", Toast.LENGTH_SHORT).show()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text("Add Nanny Time")
                },
                navigationIcon = {
                    IconButton(onClick = { onBack() }) {


                        Icon(
                            tint = MaterialTheme.colorScheme.onSurface,
                            imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
                            contentDescription = "Done"
                        )
                    }
                }
            )
        },
    ) { innerPadding ->
        Surface(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp)
                    .padding(vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically

                ) {

                    Text(
                        text = "From",
                        style = MaterialTheme.typography.headlineMedium
                    )

                    // Tapping either card only raises a view-model flag; the dialog itself is
                    // composed below the Column.
                    AddManualTimeDateTimeSelector(
                        modifier = Modifier,
                        date = selectedManualDateStart,
                        time = selectedManualTimeStart,
                        onDateClick = { viewModel.openDatePickerOne() },
                        onTimeClick = { viewModel.openTimePickerOne() }
                    )
                }


                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically

                ) {

                    Text(
                        text = "To",
                        style = MaterialTheme.typography.headlineMedium

                    )



                    // This is the end selector, which leads through the second pair of dialogs to
                    // calendarTwo and the end text.
                    AddManualTimeDateTimeSelector(
                        modifier = Modifier,
                        date = selectedManualDateEnd,
                        time = selectedManualTimeEnd,
                        onDateClick = { viewModel.openDatePickerTwo() },
                        onTimeClick = { viewModel.openTimePickerTwo() }
                    )
                }

                Spacer(Modifier.height(2.dp))

                // Sends both instants as whole epoch seconds in text form; toInstant().epochSecond
                // drops the milliseconds, so 1,700,000,000,750 ms becomes "1700000000". The button
                // is disabled while the loading flag is true, which blocks repeat taps until the
                // request finishes.
                Button(
                    onClick = {
                        viewModel.addManualTime(calendarOne.toInstant().epochSecond.toString(),calendarTwo.toInstant().epochSecond.toString())
                    },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !loadingAddingManualTime,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.primary,
                        contentColor = Color.White
                    )
                ) {
                    Text("Confirm")
                }
            }

            // The dialogs appear only while their view-model flag is true, and each callback path
            // clears that flag through the close method.
            if (openDatePickerOne) {
                // The callback's month is one-based, as the minus one shows, while Calendar.MONTH
                // is zero-based, so a picked month of 3 is stored as 2. The formatted date text
                // goes to the view model for display. Dismiss and cancel close the dialog without
                // touching the calendar.
                com.alnevex.loop.components.genericDateTimePicker.DatePickerDialogGenericM3(
                    onDismiss = { viewModel.closeDatePickerOne() },
                    onDateSelected = { _, formatDate, day, month, year ->
                        calendarOne.set(Calendar.DAY_OF_MONTH, day)
                        calendarOne.set(Calendar.MONTH, month - 1)
                        calendarOne.set(Calendar.YEAR, year)
                        viewModel.setManualDateStart(formatDate)
                        viewModel.closeDatePickerOne()
                    },
                    onCancel = { viewModel.closeDatePickerOne() },
                    datePickerState = datePickerStateOne
                )
            }

            if (openTimePickerOne) {
                // Only hour and minute are written, so the date already picked stays intact.
                // Setting isLenient to false makes the calendar reject out-of-range fields when it
                // next computes its time, instead of rolling them over. The picker's hour runs
                // from 0 to 23, so hour 0 with minute 30 formats as 12:30 AM.
                com.alnevex.loop.components.TimePickerDialogM3(
                    onDismiss = { viewModel.closeTimePickerOne() },
                    onConfirm = {
                        calendarOne.set(Calendar.HOUR_OF_DAY, timePickerStateOne.hour)
                        calendarOne.set(Calendar.MINUTE, timePickerStateOne.minute)
                        calendarOne.isLenient = false
                        val isoTime = formatterOne.format(calendarOne.getTime())
                        viewModel.setManualTimeStart(isoTime)
                        viewModel.closeTimePickerOne()
                    },
                    content = { displayMode ->
                        AnimatedContent(
                            targetState = displayMode == DisplayMode.Input,
                            label = "Time picker animation"
                        ) { isInputMode ->
                            if (isInputMode) {

                                // Keyboard input and the dial share timePickerStateOne, so
                                // switching modes keeps the chosen hour and minute.
                                TimeInput(timePickerStateOne)
                            } else {

                                TimePicker(timePickerStateOne)
                            }
                        }
                    }
                )
            }

            if (openDatePickerTwo) {
                // This mirrors the start date dialog but writes calendarTwo and the end date text,
                // with the same month shift.
                com.alnevex.loop.components.genericDateTimePicker.DatePickerDialogGenericM3(
                    onDismiss = { viewModel.closeDatePickerTwo() },
                    onDateSelected = { _, formatDate, day, month, year ->
                        calendarTwo.set(Calendar.DAY_OF_MONTH, day)
                        calendarTwo.set(Calendar.MONTH, month - 1)
                        calendarTwo.set(Calendar.YEAR, year)
                        viewModel.setManualDateEnd(formatDate)
                        viewModel.closeDatePickerTwo()
                    },
                    onCancel = { viewModel.closeDatePickerTwo() },
                    datePickerState = datePickerStateTwo
                )
            }

            if (openTimePickerTwo) {
                // Repeats the start time steps on calendarTwo and the end time text. A separate
                // formatter and picker state keep this dialog independent of the start time
                // dialog.
                com.alnevex.loop.components.TimePickerDialogM3(
                    onDismiss = { viewModel.closeTimePickerTwo() },
                    onConfirm = {
                        calendarTwo.set(Calendar.HOUR_OF_DAY, timePickerStateTwo.hour)
                        calendarTwo.set(Calendar.MINUTE, timePickerStateTwo.minute)
                        calendarTwo.isLenient = false
                        val isoTime = formatterTwo.format(calendarTwo.getTime())
                        viewModel.setManualTimeEnd(isoTime)
                        viewModel.closeTimePickerTwo()
                    },
                    content = { displayMode ->
                        AnimatedContent(
                            targetState = displayMode == DisplayMode.Input,
                            label = "Time picker animation"
                        ) { isInputMode ->
                            if (isInputMode) {

                                TimeInput(timePickerStateTwo)
                            } else {

                                TimePicker(timePickerStateTwo)
                            }
                        }
                    }
                )
            }
        }
    }
}

/**
 * Shows two clickable cards for the given date and time strings and holds no state of its own. It
 * only forwards taps, so the caller owns both the text and what each tap opens.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddManualTimeDateTimeSelector(
    modifier: Modifier,
    date: String,
    time: String,
    onDateClick: () -> Unit,
    onTimeClick: () -> Unit
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The date card shows exactly the string passed in, with no formatting applied here.
        Card(
            onClick = {
                onDateClick.invoke()
            }
        ) {
            Text(
                modifier = Modifier.padding(16.dp),
                text = date
            )
        }
        // The time card uses the same layout as the date card and forwards its tap to onTimeClick.
        Card(
            onClick = {
                onTimeClick.invoke()
            }
        ) {
            Text(
                modifier = Modifier.padding(16.dp),
                text = time
            )
        }
    }
}
