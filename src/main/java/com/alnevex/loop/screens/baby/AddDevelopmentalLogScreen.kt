/*
 * Builds the add-developmental-log form on top of AddBabyLogViewModel. Its StateFlows hold every
 * field, the open flags of the date, time and image dialogs, and the loading, success and error
 * flags of the save. Input goes back through view-model calls, so the screen keeps little of its
 * own beyond the picker states, the camera URI and a Calendar. That Calendar links the pickers to
 * the save: the date and time dialogs write their fields into it, and the add button sends its
 * instant. A picture comes from the camera, after a permission request when needed, or from the
 * photo picker, and either way goes to setDevelopmentalImageUri.
 */
package com.alnevex.loop.screens.baby

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.DisplayMode
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TimeInput
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.alnevex.loop.components.BabyDatePickerDialog
import com.alnevex.loop.components.Material3CenterTopBar
import com.alnevex.loop.components.SelectImagePopup
import com.alnevex.loop.components.TimePickerDialogM3
import com.alnevex.loop.components.createImageFile
import com.alnevex.loop.viewmodels.AddBabyLogViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Form for one developmental (milestone) log: date and time, the activities seen, notes and an
 * optional picture. The field values live in the view model; the picked date and time also go to
 * a local Calendar that yields the timestamp sent with the log.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddDevelopmentalLogScreen(
    navController: NavHostController,
    viewModel: AddBabyLogViewModel,
    refreshDataAfterAddingLog: () -> Unit
) {
    // The same context serves the toasts, the FileProvider URI and the view-model calls that take
    // a context.
    val context = LocalContext.current
    // A twelve-hour clock with AM/PM marker in the device locale, so a picked 14:05 is shown as
    // "02:05 PM".
    val timeFormat = remember { SimpleDateFormat("hh:mm a", Locale.getDefault()) }
    // Picker states are remembered here, outside the dialogs, so reopening a dialog starts from
    // the last selection.
    val timePickerState = rememberTimePickerState()
    val datePickerState = rememberDatePickerState()
    // Kept across recompositions so the picked date and time reach addDevelopmentalLog
    val calendar = remember { Calendar.getInstance() }

    // Each collected value recomposes the screen when its flow emits, and collection pauses while
    // the lifecycle is below STARTED.
    val openDatePicker by viewModel.developmentalDatePicker.collectAsStateWithLifecycle()
    val openTimePicker by viewModel.developmentalTimePicker.collectAsStateWithLifecycle()
    val logDate by viewModel.developmentalLogDate.collectAsStateWithLifecycle()
    val logTime by viewModel.developmentalLogTime.collectAsStateWithLifecycle()
    val notes by viewModel.developmentalLogNotes.collectAsStateWithLifecycle()
    val activity by viewModel.developmentalLogActivity.collectAsStateWithLifecycle()
    val activityList by viewModel.developmentalLogActivityList.collectAsStateWithLifecycle()
    val imageUri by viewModel.developmentalImageUri.collectAsStateWithLifecycle()
    val selectImagePopup by viewModel.selectImagePopup.collectAsStateWithLifecycle()

    // loading disables the add button and draws the overlay; success and error each key a one-shot
    // effect below.
    val loading by viewModel.loadingAddDevelopmentalLog.collectAsStateWithLifecycle()
    val success by viewModel.successAddingDevelopmentalLog.collectAsStateWithLifecycle()
    val error by viewModel.errorAddingDevelopmentalLog.collectAsStateWithLifecycle()

    // The camera writes its photo into this FileProvider URI; the authority is the one the
    // provider is registered under.
    val cameraUri = remember { FileProvider.getUriForFile(
        context,
        "com.alnevex.loop.provider",
        context.createImageFile()
    ) }
    var capturedImageUri by remember { mutableStateOf<Uri?>(null) }
    // TakePicture writes into the URI it is given and returns only a boolean; false, for a
    // cancelled or failed shot, leaves the current picture as it was.
    val cameraLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { isSuccess ->
        if (isSuccess) {
            // TakePicture only reports success, so the image is read back from the launch URI.
            capturedImageUri = cameraUri
            // The view model receives the context together with the URI.
            viewModel.setDevelopmentalImageUri(context, cameraUri)
        }
    }
    // This launcher is used only when the camera permission is missing. A grant opens the camera
    // right away with the same URI, and a denial only shows a toast.
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            cameraLauncher.launch(cameraUri)
        } else {
            Toast.makeText(context, "Permission Denied", Toast.LENGTH_SHORT).show()
        }
    }
    // PickVisualMedia returns null when nothing is picked, and the let skips that case, so the
    // previous picture stays.
    val imagePicker = rememberLauncherForActivityResult(
        ActivityResultContracts.PickVisualMedia()
    ) { uri ->
        uri?.let { viewModel.setDevelopmentalImageUri(context, it) }
    }

    // refreshDataAfterAddingLog is called before popBackStack, so the previous screen is asked to
    // reload before it is shown again.
    LaunchedEffect(success) {
        if (success) {
            Toast.makeText(context, "Developmental log added successfully", Toast.LENGTH_SHORT).show()
            refreshDataAfterAddingLog()
            navController.popBackStack()
        }
    }

    // On error the form stays open with its values, so the user can retry.
    LaunchedEffect(error) {
        if (error) {
            Toast.makeText(context, "Error occurred while adding developmental log", Toast.LENGTH_SHORT).show()
        }
    }

    Scaffold(
        topBar = {
            Material3CenterTopBar(title = "Add Developmental Log") {
                // Cleared before popping, so the next visit starts with an empty form.
                viewModel.clearDevelopmentalLogFields()
                // Unlike a successful save, leaving this way does not call
                // refreshDataAfterAddingLog.
                navController.popBackStack()
            }
        }
    ) { innerPadding ->
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
        ) {
            // The Box stacks the dialogs and the loading overlay over the scrolling form.
            Box(modifier = Modifier.fillMaxSize()) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The picker shows the current imageUri, and a tap opens the camera-or-gallery
                    // choice rather than picking directly.
                    BabyProfilePicturePicker(
                        onClick = { viewModel.openSelectImagePopup() },
                        uri = imageUri
                    )

                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(5.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = "Date/Time",
                            style = MaterialTheme.typography.labelLarge
                        )
                        Row(
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The cards show the formatted strings from the view model; a tap sets
                            // a view-model flag that composes the matching dialog further down.
                            Card(onClick = { viewModel.openDevelopmentalDatePicker() }) {
                                Text(
                                    text = logDate,
                                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)
                                )
                            }
                            Spacer(Modifier.width(16.dp))
                            Card(onClick = { viewModel.openDevelopmentalTimePicker() }) {
                                Text(
                                    text = logTime,
                                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)
                                )
                            }
                        }
                    }

                    // Typed activities are added to the list with the + button, which also empties
                    // the field for the next one.
                    OutlinedTextField(
                        value = activity,
                        onValueChange = { viewModel.onDevelopmentalLogActivityChange(it) },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text(text = "Activity") },
                        supportingText = { Text(text = "e.g. rolled over, first smile") },
                        trailingIcon = {
                            IconButton(
                                onClick = {
                                    if (activity.isNotBlank()) {
                                        // Blank input is ignored and surrounding spaces are
                                        // trimmed, so "  smile " is added as "smile" and "   "
                                        // adds nothing; duplicates are not filtered here.
                                        viewModel.addDevelopmentalLogActivity(activity.trim())
                                    }
                                }
                            ) {
                                Icon(imageVector = Icons.Default.Add, contentDescription = "Add activity")
                            }
                        },
                        singleLine = true,
                        shape = RoundedCornerShape(16.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = MaterialTheme.colorScheme.primary
                        )
                    )

                    // The chips are display-only because their onClick does nothing, so an added
                    // activity can't be removed from this screen.
                    if (activityList.isNotEmpty()) {
                        FlowRow(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            activityList.forEach { item ->
                                AssistChip(
                                    onClick = {},
                                    label = { Text(text = item) }
                                )
                            }
                        }
                    }

                    // Notes stay single-line, and the text goes to the view model on each change.
                    OutlinedTextField(
                        value = notes,
                        onValueChange = { viewModel.onDevelopmentalLogNotesChange(it) },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text(text = "Notes") },
                        singleLine = true,
                        shape = RoundedCornerShape(16.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = MaterialTheme.colorScheme.primary
                        )
                    )

                    // The log is sent at the calendar's moment in whole epoch seconds; without a
                    // pick it is the moment the screen opened.
                    Button(
                        onClick = {
                            viewModel.addDevelopmentalLog(
                                context,
                                calendar.toInstant().epochSecond.toString()
                            )
                        },
                        enabled = !loading,
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(16.dp)
                    ) {
                        Text(text = "Add Developmental Log")
                    }
                }

                // The dialog is composed only while the flag is true, so closing it through the
                // view model removes it entirely. Calendar.MONTH counts from 0, while the
                // callback's month is taken as 1-based, so month 3 is stored as 2. The formatted
                // date string goes to the view model for the card, and the calendar's hour and
                // minute stay as they were.
                if (openDatePicker) {
                    BabyDatePickerDialog(
                        isOpen = openDatePicker,
                        onDismiss = { viewModel.closeDevelopmentalDatePicker() },
                        onDateSelected = { _, date, day, month, year ->
                            calendar[Calendar.DAY_OF_MONTH] = day
                            calendar[Calendar.MONTH] = month - 1
                            calendar[Calendar.YEAR] = year
                            viewModel.setDevelopmentalLogDate(date)
                            viewModel.closeDevelopmentalDatePicker()
                        },
                        onCancel = { viewModel.closeDevelopmentalDatePicker() },
                        datePickerState = datePickerState
                    )
                }

                // Confirm copies the picker's 24-hour fields into the calendar, for example hour
                // 14 and minute 30, then formats the calendar for the card. Seconds and
                // milliseconds keep the values from when the screen opened. With isLenient false,
                // the calendar rejects out-of-range fields when it next computes its time, instead
                // of rolling them over. Dismiss closes the dialog without touching the calendar.
                if (openTimePicker) {
                    TimePickerDialogM3(
                        onDismiss = { viewModel.closeDevelopmentalTimePicker() },
                        onConfirm = {
                            calendar[Calendar.HOUR_OF_DAY] = timePickerState.hour
                            calendar[Calendar.MINUTE] = timePickerState.minute
                            calendar.isLenient = false
                            viewModel.setDevelopmentalLogTime(timeFormat.format(calendar.time))
                            viewModel.closeDevelopmentalTimePicker()
                        }
                    ) { displayMode ->
                        AnimatedContent(
                            targetState = displayMode == DisplayMode.Input,
                            label = "Time picker animation"
                        ) { inputMode ->
                            if (inputMode) {
                                // Both modes share timePickerState, so switching between keyboard
                                // input and the dial keeps the chosen time.
                                TimeInput(state = timePickerState)
                            } else {
                                TimePicker(state = timePickerState)
                            }
                        }
                    }
                }

                // Composed only while the view-model flag is set, like the date and time dialogs.
                if (selectImagePopup) {
                    // The popup closes after either choice.
                    SelectImagePopup(
                        onDismiss = { viewModel.closeSelectImagePopup() },
                        onCameraClick = {
                            if (ContextCompat.checkSelfPermission(
                                    context,
                                    Manifest.permission.CAMERA
                                ) == PackageManager.PERMISSION_GRANTED
                            ) {
                                // With the permission already granted, the camera opens directly
                                // with the remembered URI.
                                cameraLauncher.launch(cameraUri)
                            } else {
                                // The permission callback opens the camera once it is granted.
                                permissionLauncher.launch(Manifest.permission.CAMERA)
                                // The toast is shown alongside the system permission prompt, not
                                // after the user answers it.
                                Toast.makeText(
                                    context,
                                    "Allow camera permission to select an image",
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                            viewModel.closeSelectImagePopup()
                        },
                        onGalleryClick = {
                            imagePicker.launch(
                                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                            )
                            viewModel.closeSelectImagePopup()
                        }
                    )
                }

                // Drawn over the form while the log (and its picture) is being sent.
                if (loading) {
                    // A half-transparent surface colour covers the whole Box, so the form stays
                    // faintly visible under the animation.
                    Surface(
                        modifier = Modifier.fillMaxSize(),
                        color = MaterialTheme.colorScheme.surface.copy(alpha = 0.5f)
                    ) {
                        // Fills the overlay, inset by 10 dp on each side.
                        AnimatedMorphingBlob(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(10.dp)
                        )
                    }
                }
            }
        }
    }
}
