/*
 * Shows an editor for one baby schedule entry and sends every field change, time pick and save
 * request to BabyScheduleViewModel. The editScheduleUiState flow drives everything on screen:
 * which form is shown, whether the loading overlay covers it, and which of two time dialogs is
 * open. Each form reports edits back through view model callbacks, and recomposition then shows
 * the updated state. A time dialog is opened by setting a view model flag, and confirming it
 * writes a calendar and a formatted string back through setSelectedEditScheduleTime. The screen
 * leaves itself once the view model reports a successful save.
 */
package com.alnevex.loop.screens.baby.babySchedule

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DisplayMode
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TimeInput
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.alnevex.loop.components.TimePickerDialogM3
import com.alnevex.loop.components.babyScheduleComponents.editScheduleComponents.EditDevelopmentalScheduleContent
import com.alnevex.loop.components.babyScheduleComponents.editScheduleComponents.EditDiaperScheduleContent
import com.alnevex.loop.components.babyScheduleComponents.editScheduleComponents.EditFeedingScheduleSubScreen
import com.alnevex.loop.components.babyScheduleComponents.editScheduleComponents.EditSleepScheduleScreenContent
import com.alnevex.loop.components.babyScheduleComponents.editScheduleComponents.EditWeightScheduleContent
import com.alnevex.loop.viewmodels.BabyScheduleViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@Composable
fun EditScheduleItemScreen(
    viewModel: BabyScheduleViewModel,
    onBack: () -> Unit,
) {

    // Neither calendar is remembered, so each recomposition creates a fresh instance set to the
    // current date and time; a confirm only overwrites hour, minute and second, so the date part
    // is always today.
    val startTimeCalendar = Calendar.getInstance()
    val endTimeCalendar = Calendar.getInstance()

    // Both flows are collected only while the lifecycle is at least STARTED, and each new emission
    // recomposes the screen.
    val babyScheduleUiState by viewModel.babyScheduleUiState.collectAsStateWithLifecycle()
    val editScheduleUiState by viewModel.editScheduleUiState.collectAsStateWithLifecycle()

    // The formatter is remembered so it is not rebuilt on every recomposition; "hh:mm a" gives
    // 12-hour text with a locale-dependent AM/PM marker.
    val timeFormat = remember {
        SimpleDateFormat("hh:mm a", Locale.getDefault())
    }

    // The start and end dialogs each keep their own picker state, so choosing an end time never
    // changes the start picker, and the reverse.
    val startTimePickerState = rememberTimePickerState()
    val endTimePickerState = rememberTimePickerState()

    // Leave the screen once the edit has been saved
    LaunchedEffect(editScheduleUiState.successEditingSchedule) {
        // The effect also runs on first composition and whenever the flag turns false, so this
        // check stops those runs from leaving the screen.
        if (editScheduleUiState.successEditingSchedule) {
            // The view model is cleared before navigating so that success is no longer true;
            // otherwise the next time this screen opened with the same view model, the effect
            // would fire right away and pop it.
            viewModel.resetEditScheduleVariables()
            onBack()
        }
    }

    // The scaffold's innerPadding is applied to the Surface below so that content starts under the
    // top bar.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text("Edit Schedule Item") },
                navigationIcon = {
                    IconButton(
                        onClick = onBack
                    ) {
                        // Back calls onBack directly, so resetEditScheduleVariables only runs on
                        // the success path above.
                        Icon(
                            imageVector = Icons.AutoMirrored.Default.ArrowBack,
                            contentDescription = "Back"
                        )
                    }

                }
            )
        }
    ) {innerPadding ->
        Surface(
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxSize()
        ) {
            // The Box stacks its children in order, so the loading overlay and the time dialogs
            // declared after the Column are drawn over the form.
            Box(modifier = Modifier
                .fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                // verticalScroll comes before padding, so the 16dp padding lies inside the
                // scrolling area and scrolls with the content.
                Column(
                    modifier = Modifier
                        .verticalScroll(rememberScrollState())
                        .fillMaxWidth()
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The form is chosen by the item's dataType string. There is no else branch,
                    // so a null item or an unmatched type such as "bath" shows only the Save
                    // button.
                    when (editScheduleUiState.editScheduleItem?.dataType) {

                        "feed" -> {
                            // Every field is read from editScheduleUiState and every change goes
                            // to the view model, so a typed value shows up only after the view
                            // model updates the state.
                            EditFeedingScheduleSubScreen(
                                feedingType = editScheduleUiState.feedingType,
                                onFeedingTypeChange = { viewModel.onEditScheduleFeedingTypeChange(it) },
                                feedingAmount = editScheduleUiState.feedingAmount,
                                onFeedingAmountChange = { viewModel.onEditScheduleFeedingAmountChange(it) },
                                feedingStartTime = editScheduleUiState.formattedStartTime,
                                onFeedingTimeClick = { viewModel.onEditScheduleTimePickerOne(true) },
                                feedingDuration = editScheduleUiState.feedingDuration,
                                foodType = editScheduleUiState.foodType,
                                onFoodTypeChange = { viewModel.onEditScheduleFoodTypeChange(it) },
                                onDurationChange = { viewModel.onEditScheduleFeedingDurationChange(it) },
                                editScheduleNotes = editScheduleUiState.editScheduleNotes,
                                onNotesChange = { viewModel.onEditScheduleNotesChange(it) },
                            )
                        }

                        "diaper" -> {
                            // Like every form except sleep, the diaper form edits only the start
                            // time, through picker one.
                            EditDiaperScheduleContent(
                                changeTime = editScheduleUiState.formattedStartTime,
                                onChangeTimeClick = { viewModel.onEditScheduleTimePickerOne(true) },
                                diaperType = editScheduleUiState.diaperType,
                                onDiaperTypeChange = {viewModel.onEditScheduleDiaperTypeChange(it)},
                                notes = editScheduleUiState.editScheduleNotes,
                                onNotesChange = {viewModel.onEditScheduleNotesChange(it)}
                            )
                        }

                        "sleep" -> {
                            // Sleep is the only form that uses the end time, through picker two
                            // and formattedEndTime.
                            EditSleepScheduleScreenContent(
                                sleepStartTime = editScheduleUiState.formattedStartTime,
                                onSetSleepStartTIme = { viewModel.onEditScheduleTimePickerOne(true) },
                                sleepEndTime = editScheduleUiState.formattedEndTime,
                                onSetSleepEndTime = { viewModel.onEditScheduleTimePickerTwo(true) },
                                notes = editScheduleUiState.editScheduleNotes,
                                onNotesChange = { viewModel.onEditScheduleNotesChange(it) }
                            )
                        }

                        "developmental" -> {
                            // The text being typed (typedActivity) is kept apart from the
                            // committed list (activities); onAddActivity and onRemoveActivity pass
                            // the chosen value on to the view model.
                            EditDevelopmentalScheduleContent(
                                activityToAdd = editScheduleUiState.typedActivity,
                                addedActivities = editScheduleUiState.activities,
                                onActivityToAddChanged = {viewModel.onEditScheduleActivityTextBoxChange(it)},
                                onAddActivity = {viewModel.onEditScheduleAddActivity(it)},
                                onRemoveActivity = { viewModel.onEditScheduleRemoveActivity(it) },
                                developmentTime = editScheduleUiState.formattedStartTime,
                                onChangeDevelopmentTime = { viewModel.onEditScheduleTimePickerOne(true) },
                                notes = editScheduleUiState.editScheduleNotes,
                                onNotesChange = { viewModel.onEditScheduleNotesChange(it) }
                            )
                        }

                        "weight" -> {
                            // The weight value is passed through unchanged; any parsing or
                            // checking of it belongs to the view model.
                            EditWeightScheduleContent(
                                babyWeight = editScheduleUiState.weight,
                                onBabyWeightChange = { viewModel.onEditScheduleWeightChange(it) },
                                weightTime = editScheduleUiState.formattedStartTime,
                                onChangeWeightTime = { viewModel.onEditScheduleTimePickerOne(true) },
                                notes = editScheduleUiState.editScheduleNotes,
                                onNotesChange = { viewModel.onEditScheduleNotesChange(it) }
                            )
                        }

                    }
                    // The save request carries the loaded item's id, or an empty string when no
                    // item is loaded. The button stays enabled while a save is in progress.
                    Button(
                        onClick = {
                            viewModel.editScheduleItem(editScheduleUiState.editScheduleItem?.id ?: "")
                        }
                    ) {
                        // Only the view model decides what this save does; the screen just waits
                        // for loadingEditSchedule and successEditingSchedule to change.
                        Text("Save Changes")
                    }
                }

                // While a save is in progress, a half-transparent surface fills the whole Box
                // above the form.
                if (editScheduleUiState.loadingEditSchedule) {
                    // The alpha of 0.5 in copy lets the form stay faintly visible under the
                    // spinner.
                    Surface(
                        modifier = Modifier
                            .fillMaxSize(),
                        color = MaterialTheme.colorScheme.surface.copy(.5f)
                    ) {
                        // The Box has no size modifier and relies on the parent Surface's
                        // constraints to fill the overlay, which puts the spinner in the middle.
                        Box(
                            contentAlignment = Alignment.Center
                        ) {
                            // The spinner is indeterminate because the screen gets no progress
                            // value, only the loading flag.
                            CircularProgressIndicator()
                        }
                    }
                }

                // Picker one serves the start time for all five forms, even though its title
                // mentions feeding.
                if (editScheduleUiState.editScheduleTimePickerOne) {
                    // This dialog is hidden while loading, so a save in progress also closes an
                    // open start-time dialog until loading ends.
                    if (!editScheduleUiState.loadingEditSchedule) {
                        // On confirm, a picker at hour 14 and minute 5 sets today's calendar to
                        // 14:05:00, formats it as "02:05 PM", and sends hours=14, min=5 with
                        // isStartTime=true. The flag is closed only after the time is stored. The
                        // non-lenient calendar would throw on out-of-range fields, but the
                        // picker's hour (0–23) and minute (0–59) stay in range.
                        TimePickerDialogM3(
                            title = "Select Feeding Time",
                            onDismiss = {
                                viewModel.onEditScheduleTimePickerOne(false)
                            },
                            onConfirm = {
                                startTimeCalendar.isLenient = false

                                startTimeCalendar.set(Calendar.HOUR_OF_DAY, startTimePickerState.hour)
                                startTimeCalendar.set(Calendar.MINUTE, startTimePickerState.minute)
                                startTimeCalendar.set(Calendar.SECOND, 0)

                                val hour = startTimePickerState.hour
                                val minute = startTimePickerState.minute
                                val time = timeFormat.format(startTimeCalendar.time)
                                val calendar = startTimeCalendar
                                val startTime = true
                                viewModel.setSelectedEditScheduleTime(
                                    hours = hour,
                                    min = minute,
                                    formattedTime = time,
                                    calendar = calendar,
                                    isStartTime = startTime
                                )
                                viewModel.onEditScheduleTimePickerOne(false)
                            },
                            content = {
                                AnimatedContent(
                                    modifier = Modifier,
                                    targetState = it == DisplayMode.Input,
                                    label = "Time picker animation"
                                ) { isInputMode ->
                                    if (!isInputMode) {
                                        // The dial and the keyboard input share
                                        // startTimePickerState, so switching modes keeps the
                                        // chosen hour and minute.
                                        TimePicker(
                                            state = startTimePickerState
                                        )
                                    } else {
                                        // The content lambda's DisplayMode argument picks between
                                        // the two inputs, and AnimatedContent animates the change.
                                        TimeInput(
                                            state = startTimePickerState
                                        )
                                    }
                                }

                            }
                        )

                    }
                }

                // Unlike picker one, this dialog is not hidden while loading. Its confirm sends
                // isStartTime = false so the view model stores an end time.
                if (editScheduleUiState.editScheduleTimePickerTwo) {
                    // Confirm follows the same steps as picker one on endTimeCalendar: hour 22 and
                    // minute 30 become 22:30:00 today and "10:30 PM", sent with hours=22 and
                    // min=30. The end date is always today as well, so an end time earlier than
                    // the start is not moved to the next day here.
                    TimePickerDialogM3(
                        title = "Select End Time",
                        onDismiss = {
                            viewModel.onEditScheduleTimePickerTwo(false)
                        },
                        onConfirm = {
                            endTimeCalendar.isLenient = false

                            endTimeCalendar.set(Calendar.HOUR_OF_DAY, endTimePickerState.hour)
                            endTimeCalendar.set(Calendar.MINUTE, endTimePickerState.minute)
                            endTimeCalendar.set(Calendar.SECOND, 0)

                            val hour = endTimePickerState.hour
                            val minute = endTimePickerState.minute
                            val time = timeFormat.format(endTimeCalendar.time)
                            val calendar = endTimeCalendar
                            viewModel.setSelectedEditScheduleTime(
                                hours = hour,
                                min = minute,
                                formattedTime = time,
                                calendar = calendar,
                                isStartTime = false
                            )
                            viewModel.onEditScheduleTimePickerTwo(false)
                        },
                        content = {
                            AnimatedContent(
                                modifier = Modifier,
                                targetState = it == DisplayMode.Input,
                                label = "Time picker animation"
                            ) { isInputMode ->
                                if (!isInputMode) {
                                    // The dial and the keyboard input share endTimePickerState, so
                                    // switching modes keeps the chosen end time.
                                    TimePicker(
                                        state = endTimePickerState
                                    )
                                } else {
                                    // As in picker one, DisplayMode.Input selects the keyboard
                                    // entry and any other mode shows the dial.
                                    TimeInput(
                                        state = endTimePickerState
                                    )
                                }
                            }

                        }
                    )

                }
            }
        }
    }
}
