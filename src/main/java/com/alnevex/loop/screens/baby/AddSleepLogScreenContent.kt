/*
 * Renders a form for recording a sleep period: an image picker, start and end date/time cards, a
 * notes field and a Save button. Every value and open/closed flag is read from State, and every
 * change is routed to AddBabyLogViewModel. Tapping a card asks the view model to raise a flag,
 * which makes the matching dialog render. That dialog's confirm handler writes the picked fields
 * into the shared start or end Calendar, pushes display text to the view model and clears its own
 * flag. Save reads both Calendars directly, so whatever earlier picks have written into them is
 * what gets sent. The private helpers take no lambda parameters, which is why the inline warning
 * is suppressed for the whole file.
 */
@file:Suppress("NOTHING_TO_INLINE")

package com.alnevex.loop.screens.baby

import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TimePicker
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.alnevex.loop.components.BabyDatePickerDialog
import com.alnevex.loop.components.SelectImagePopup
import com.alnevex.loop.components.TimePickerDialogM3
import com.alnevex.loop.viewmodels.AddBabyLogViewModel

/**
 * The Calendars are mutated in place and are not State, so changing them never triggers
 * recomposition. The caller must keep them, the picker states and the launchers alive across
 * recompositions, or picks made in a dialog would be lost before Save. On Save,
 * toInstant().epochSecond drops the milliseconds, so an instant of 1,700,000,000,999 ms is sent as
 * "1700000000".
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun AddSleepLogScreenContent(
    startDatePickerState: androidx.compose.material3.DatePickerState,
    endDatePickerState: androidx.compose.material3.DatePickerState,
    addBabyLogViewModel: AddBabyLogViewModel,
    imageUri: State<android.net.Uri?>,
    sleepStartDate: State<String>,
    sleepStartTime: State<String>,
    sleepEndDate: State<String>,
    sleepEndTime: State<String>,
    sleepNotes: State<String>,
    context: android.content.Context,
    sleepStartCalendar: java.util.Calendar,
    sleepEndCalendar: java.util.Calendar,
    openSleepStartDatePicker: State<Boolean>,
    openSleepEndDatePicker: State<Boolean>,
    openSleepStartTimePicker: State<Boolean>,
    startTimePickerState: androidx.compose.material3.TimePickerState,
    formatter: java.text.SimpleDateFormat,
    openSleepEndTimePicker: State<Boolean>,
    endTimePickerState: androidx.compose.material3.TimePickerState,
    selectImagePopup: State<Boolean>,
    cameraLauncher: androidx.activity.compose.ManagedActivityResultLauncher<android.net.Uri, Boolean>,
    cameraFileUri: android.net.Uri,
    cameraPermissionLauncher: androidx.activity.compose.ManagedActivityResultLauncher<String, Boolean>,
    imagePicker: androidx.activity.compose.ManagedActivityResultLauncher<androidx.activity.result.PickVisualMediaRequest, android.net.Uri?>,
    loadingAddSleep: State<Boolean>
) {
    // A Box is used so the loading overlay, composed after the Column, is drawn on top of the
    // form.
    Box(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The picture comes only from imageUri. A tap only opens the source popup further down
            // and does not launch any picker itself.
            BabyProfilePicturePicker(
                uri = imageUri.value,
                onClick = addBabyLogViewModel::openSelectImagePopup
            )

            Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(5.dp)) {
                Text("Start Date/Time", style = MaterialTheme.typography.labelLarge)
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The cards show strings the view model has already formatted. Since the
                    // Calendar is never read here, a card's text changes only when the matching
                    // State does.
                    Card(
                        modifier = Modifier,
                        onClick = {addBabyLogViewModel.openSleepStartDatePicker()},

                        ) {
                        Text(text = sleepStartDate.value, modifier = Modifier.padding(6.dp))
                    }
                    Spacer(Modifier.width(16.dp))
                    Card(
                        modifier = Modifier,
                        onClick = {addBabyLogViewModel.openSleepStartTimePicker()},

                        ) {
                        Text(text = sleepStartTime.value, modifier = Modifier.padding(6.dp))
                    }
                }
            }
            // Mirrors the start block, but each card raises the end-date or end-time flag instead.
            Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(5.dp)) {
                Text("End Date/Time", style = MaterialTheme.typography.labelLarge)
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Card(
                        modifier = Modifier,
                        onClick = {addBabyLogViewModel.openSleepEndDatePicker()},

                        ) {
                        Text(text = sleepEndDate.value, modifier = Modifier.padding(6.dp))
                    }
                    Spacer(Modifier.width(16.dp))
                    Card(
                        modifier = Modifier,
                        onClick = {addBabyLogViewModel.openSleepEndTimePicker()},

                        ) {
                        Text(text = sleepEndTime.value, modifier = Modifier.padding(6.dp))
                    }
                }
            }

            // The field shows whatever sleepNotes holds, so typed text appears only after
            // onSleepNotesChange updates that state.
            OutlinedTextField(
                value = sleepNotes.value,
                onValueChange = { addBabyLogViewModel.onSleepNotesChange(it) },
                label = { Text("Notes (optional)") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = MaterialTheme.colorScheme.primary
                ),
                shape = RoundedCornerShape(16.dp),
            )

            // Start and end are sent as epoch seconds
            Button(
                onClick = {
                    addBabyLogViewModel.addSleepLog(
                        context,
                        sleepStartCalendar.toInstant().epochSecond.toString(),
                        sleepEndCalendar.toInstant().epochSecond.toString()
                    )
                },
                modifier = Modifier.fillMaxWidth()
            ) {
                Text("Save")
            }

            // Each dialog is composed only while its flag is true, so the isOpen passed below is
            // always true. A dialog goes away when a handler clears the flag in the view model and
            // the next recomposition drops it.
            if (openSleepStartDatePicker.value) {
                BabyDatePickerDialog(
                    isOpen = openSleepStartDatePicker.value,
                    onDismiss = { addBabyLogViewModel.closeSleepStartDatePicker() },
                    onDateSelected = { milliDate, formatDate, day, month, year ->
                        onStartDateSelected(
                            calendar = sleepStartCalendar,
                            addBabyLogViewModel = addBabyLogViewModel,
                            milliDate = milliDate,
                            formatDate = formatDate,
                            day = day,
                            month = month,
                            year = year
                        )
                    },
                    onCancel = { addBabyLogViewModel.closeSleepStartDatePicker() },
                    datePickerState = startDatePickerState
                )
            }

            // Same flow as the start-date dialog, but it writes into sleepEndCalendar and the
            // end-date state. It has its own DatePickerState, so the two selections do not
            // overwrite each other.
            if (openSleepEndDatePicker.value) {
                BabyDatePickerDialog(
                    isOpen = openSleepEndDatePicker.value,
                    onDismiss = { addBabyLogViewModel.closeSleepEndDatePicker() },
                    onDateSelected = { milliDate, formatDate, day, month, year ->
                        onEndDateSelected(
                            calendar = sleepEndCalendar,
                            addBabyLogViewModel = addBabyLogViewModel,
                            milliDate = milliDate,
                            formatDate = formatDate,
                            day = day,
                            month = month,
                            year = year
                        )
                    },
                    onCancel = { addBabyLogViewModel.closeSleepEndDatePicker() },
                    datePickerState = endDatePickerState
                )
            }

            // Confirm copies the clock's hour and minute into the start Calendar. Dismiss only
            // clears the flag, so the Calendar and the displayed time stay as they were.
            if (openSleepStartTimePicker.value) {
                TimePickerDialogM3(
                    onDismiss = { addBabyLogViewModel.closeSleepStartTimePicker() },
                    onConfirm = {
                        onStartTimeSelected(sleepStartCalendar, startTimePickerState,addBabyLogViewModel,formatter)
                    },
                    content = { TimePicker(state = startTimePickerState) }
                )
            }

            // End-time counterpart: confirm writes into sleepEndCalendar through
            // endTimePickerState.
            if (openSleepEndTimePicker.value) {
                TimePickerDialogM3(
                    onDismiss = { addBabyLogViewModel.closeSleepEndTimePicker() },
                    onConfirm = {
                         onEndTimeSelected(sleepEndCalendar, endTimePickerState, addBabyLogViewModel, formatter)
                    },
                    content = { TimePicker(state = endTimePickerState) }
                )
            }


            // The camera goes through a permission check, while the gallery path launches the
            // image-only photo picker straight away. Both paths close the popup right after
            // launching, without waiting for any result.
            if (selectImagePopup.value) {
                SelectImagePopup(
                    onDismiss = { addBabyLogViewModel.closeSelectImagePopup() },
                    onCameraClick = {
                        onImageSourceSelected(
                            context = context,
                            cameraLauncher = cameraLauncher,
                            uri = cameraFileUri,
                            cameraPermissionLauncher = cameraPermissionLauncher,
                            addBabyLogViewModel = addBabyLogViewModel
                        )
                    },
                    onGalleryClick = {
                        imagePicker.launch(
                            PickVisualMediaRequest(
                                ActivityResultContracts
                                    .PickVisualMedia
                                    .ImageOnly
                            )
                        )
                        addBabyLogViewModel.closeSelectImagePopup()
                    }
                )
            }
        }
        // The half-transparent surface fills the Box and covers the form while the view model
        // reports that a save is in progress.
        if (loadingAddSleep.value) {
            Surface(
                modifier = Modifier
                    .fillMaxSize(),
                color = MaterialTheme.colorScheme.surface.copy(alpha = 0.5f)
            ) {
                LoadingActionDialog(
                    title = "Adding sleep log"
                )
            }
        }
    }
}

/**
 * Writes the picked day, month and year into the start Calendar, leaving any hour and minute set
 * by an earlier time pick in place. It then hands the dialog's own formatted text and millisecond
 * string to the view model and clears the dialog flag.
 */
private inline fun onStartDateSelected(
    calendar: java.util.Calendar,
    addBabyLogViewModel: AddBabyLogViewModel,
    milliDate: String,
    formatDate: String,
    day: Int,
    month: Int,
    year: Int
) {
    calendar.set(java.util.Calendar.DAY_OF_MONTH, day)
    // Calendar.MONTH counts from 0 (JANUARY is 0), so a month of 3 is stored as 2, which is MARCH.
    calendar.set(java.util.Calendar.MONTH, month - 1)
    calendar.set(java.util.Calendar.YEAR, year)

    addBabyLogViewModel.setSleepStartDate(formatDate, milliDate)
    addBabyLogViewModel.closeSleepStartDatePicker()

}

/**
 * End-date counterpart of onStartDateSelected: same field writes on the end Calendar, then
 * setSleepEndDate and closeSleepEndDatePicker.
 */
private inline fun onEndDateSelected(
    calendar: java.util.Calendar,
    addBabyLogViewModel: AddBabyLogViewModel,
    milliDate: String,
    formatDate: String,
    day: Int,
    month: Int,
    year: Int
) {
    calendar.set(java.util.Calendar.DAY_OF_MONTH, day)
    calendar.set(java.util.Calendar.MONTH, month - 1)
    calendar.set(java.util.Calendar.YEAR, year)

    addBabyLogViewModel.setSleepEndDate(formatDate, milliDate)
    addBabyLogViewModel.closeSleepEndDatePicker()

}

/**
 * Sets only HOUR_OF_DAY and MINUTE, so the date already on the Calendar is kept. The seconds and
 * milliseconds it held before are also carried into the stored instant.
 */
@OptIn(ExperimentalMaterial3Api::class)
private inline fun onStartTimeSelected(
    calendar: java.util.Calendar,
    startTimePickerState: androidx.compose.material3.TimePickerState,
    addBabyLogViewModel: AddBabyLogViewModel,
    formatter: java.text.SimpleDateFormat
) {
    calendar.set(java.util.Calendar.HOUR_OF_DAY, startTimePickerState.hour)
    calendar.set(java.util.Calendar.MINUTE, startTimePickerState.minute)
    // Lenient stays set on this calendar from here on, including for later date picks. The
    // next calendar.time or toInstant() then rolls an impossible field combination over
    // instead of throwing. Hour 0..23 and minute 0..59 from
    // TimePickerState are always in range.
    calendar.isLenient = true
    // The display text and the millisecond string both come from the same updated Calendar, so
    // they always describe the same moment. For example, picking 07:30 on a Calendar already set
    // to a date gives that date at 07:30 in both forms.
    val formattedTime = formatter.format(calendar.time)
    addBabyLogViewModel.setSleepStartTime(formattedTime, calendar.time.time.toString())
    addBabyLogViewModel.closeSleepStartTimePicker()
}

/**
 * End-time counterpart of onStartTimeSelected: it sets the same leniency and fields on the end
 * Calendar, then calls setSleepEndTime and closeSleepEndTimePicker.
 */
@OptIn(ExperimentalMaterial3Api::class)
private inline fun onEndTimeSelected(
    calendar: java.util.Calendar,
    endTimePickerState: androidx.compose.material3.TimePickerState,
    addBabyLogViewModel: AddBabyLogViewModel,
    formatter: java.text.SimpleDateFormat
) {
    calendar.set(java.util.Calendar.HOUR_OF_DAY, endTimePickerState.hour)
    calendar.set(java.util.Calendar.MINUTE, endTimePickerState.minute)
    calendar.isLenient = true
    val formattedTime = formatter.format(calendar.time)
    addBabyLogViewModel.setSleepEndTime(formattedTime, calendar.time.time.toString())
    addBabyLogViewModel.closeSleepEndTimePicker()
}

/**
 * Launches the camera with cameraFileUri only when the CAMERA permission is already granted.
 * Otherwise it only starts the permission request.
 */
private inline fun onImageSourceSelected(
    context: android.content.Context,
    cameraLauncher: androidx.activity.compose.ManagedActivityResultLauncher<android.net.Uri, Boolean>,
    uri: android.net.Uri,
    cameraPermissionLauncher: androidx.activity.compose.ManagedActivityResultLauncher<String, Boolean>,
    addBabyLogViewModel: AddBabyLogViewModel
) {
    // The permission is checked at click time rather than cached, so a grant given since the last
    // tap takes effect on the next camera choice.
    val hasPermission = androidx.core.content.ContextCompat.checkSelfPermission(
        context,
        android.Manifest.permission.CAMERA
    ) == android.content.pm.PackageManager.PERMISSION_GRANTED
    if (hasPermission) {
        cameraLauncher.launch(uri)
    } else {
        // This branch does not launch the camera. The toast explains why no picture was taken
        // while the system permission prompt is shown.
        cameraPermissionLauncher.launch(android.Manifest.permission.CAMERA)
        android.widget.Toast.makeText(context, "Allow camera permission to select an image", android.widget.Toast.LENGTH_LONG).show()
    }
    // The popup is closed in both branches, so a denied or pending permission still leaves the
    // form without the popup.
    addBabyLogViewModel.closeSelectImagePopup()
}
