/*
 * Shows a form for recording a baby's weight, with an optional photo, a date and time, a weight in
 * kilograms and notes, and submits it through AddBabyLogViewModel. Field values, dialog visibility
 * flags and the loading, success and error flags all live in the view model as flows that the
 * screen collects, and each edit goes back through a view model call. A remembered Calendar
 * gathers the date and time confirmed in the two pickers, and its instant in epoch seconds becomes
 * the timestamp passed to addWeightLog. Success shows a toast, calls refreshBabyLogs and pops the
 * back stack, while an error only shows a toast.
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
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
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
import androidx.compose.material3.DisplayMode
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
 * navController is used only to pop this screen, either from the top bar's back action or after a
 * save succeeds. refreshBabyLogs runs once each time the success flag turns true.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddWeightLogScreen(
    navController: NavHostController,
    addBabyLogViewModel: AddBabyLogViewModel,
    refreshBabyLogs: () -> Unit
) {
    val context = LocalContext.current
    // Formats the confirmed time as twelve-hour text with a marker, so 14:05 shows as "02:05 PM"
    // in an English locale. It is remembered so the formatter is not rebuilt on every
    // recomposition.
    val timeFormat = remember {
        SimpleDateFormat("hh:mm a", Locale.getDefault())
    }
    // One state is shared by TimeInput and TimePicker, so switching display mode keeps the chosen
    // hour and minute. It is read only when the time dialog is confirmed.
    val timeInputState = rememberTimePickerState()
    // Remembered at screen level and passed into the dialog, so the last chosen date is still
    // selected when the dialog opens again.
    val datePickerState = rememberDatePickerState()
    // Kept across recompositions so the picked date and time reach addWeightLog
    val systemCalendar = remember { Calendar.getInstance() }

    // false is the value until the flow first emits, so the date dialog starts closed.
    val openDatePicker = addBabyLogViewModel.openWeightLogDatePicker.collectAsStateWithLifecycle(false)
    val openTimePicker = addBabyLogViewModel.weightLogTimePicker.collectAsStateWithLifecycle()
    val weight = addBabyLogViewModel.weight.collectAsStateWithLifecycle()
    val weightLogDate = addBabyLogViewModel.weightLogDate.collectAsStateWithLifecycle()
    val weightLogTime = addBabyLogViewModel.weightLogTime.collectAsStateWithLifecycle()
    val weightNotes = addBabyLogViewModel.weightNotes.collectAsStateWithLifecycle()

    val loadingAddWeightLog = addBabyLogViewModel.loadingAddWeight.collectAsStateWithLifecycle()
    val successAddingWeightLog = addBabyLogViewModel.successAddingWeightLog.collectAsStateWithLifecycle()
    val errorAddingWeightLog = addBabyLogViewModel.errorAddingWeightLog.collectAsStateWithLifecycle()

    val selectImagePopup = addBabyLogViewModel.selectImagePopup.collectAsStateWithLifecycle()
    val weightLogImageUri = addBabyLogViewModel.weightLogImageUri.collectAsStateWithLifecycle()
    // The photo file and its content URI are created once while this screen stays composed. Every
    // camera shot writes to that same URI, so a new photo replaces the earlier one.
    val file = remember { context.createImageFile() }
    val uri = remember {
        // The authority string must match a FileProvider declared in the app manifest, or
        // getUriForFile throws IllegalArgumentException.
        FileProvider.getUriForFile(
            context,
            "com.alnevex.loop" + ".provider",
            file
        )
    }
    var capturedImageUri by remember {
        mutableStateOf<Uri?>(null)
    }
    // TakePicture writes the image into the given URI and reports only a Boolean. On success, that
    // same remembered URI is passed with the context to the view model as the log's image. A
    // cancel or failure changes nothing.
    val cameraLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { success ->
        if (success) {
            capturedImageUri = uri
            addBabyLogViewModel.setWeightLogImageUri(context, uri)
        }
    }
    // Reached only from the camera option when the permission is missing. A grant goes straight on
    // to the camera with the same target URI. A denial shows a toast and leaves the image
    // unchanged.
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            cameraLauncher.launch(uri)
        } else {
            Toast.makeText(context, "Permission Denied", Toast.LENGTH_SHORT).show()
        }
    }
    // The picker returns null when the user backs out, so only a real selection reaches
    // setWeightLogImageUri.
    val singlePhotoPicker =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.PickVisualMedia()) { uri ->
            uri?.let { addBabyLogViewModel.setWeightLogImageUri(context, it) }
        }

    // Keyed on the flag, this effect restarts whenever the flag changes but acts only when it
    // becomes true. It then shows a toast, refreshes the logs and leaves the screen, in that
    // order.
    LaunchedEffect(successAddingWeightLog.value) {
        if (successAddingWeightLog.value) {
            Toast.makeText(context, "Weight log added successfully", Toast.LENGTH_SHORT).show()
            refreshBabyLogs()
            navController.popBackStack()
        }
    }

    // Follows the same keyed pattern, but the screen stays open. Another error toast appears only
    // after the flag goes false and then true again.
    LaunchedEffect(errorAddingWeightLog.value) {
        if (errorAddingWeightLog.value) {
            Toast.makeText(context, "Error occurred while adding weight log", Toast.LENGTH_SHORT).show()
        }
    }

    Scaffold(
        topBar = {
            Material3CenterTopBar(title = "Add Weight Log") {
                // Clears the view model's weight fields before leaving, so the next visit starts
                // from an empty form.
                addBabyLogViewModel.clearWeightLogFields()
                navController.popBackStack()
            }
        }
    ) {
        Surface(
            modifier = Modifier.padding(it)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
            ) {
                // The Box stacks the loading overlay, composed last in this block, on top of the
                // form column.
                Box(modifier = Modifier.fillMaxSize()) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // A tap opens the camera or gallery chooser below rather than picking
                        // directly. The preview shows whatever image URI the view model currently
                        // holds.
                        BabyProfilePicturePicker(
                            onClick = { addBabyLogViewModel.openSelectImagePopup() },
                            uri = weightLogImageUri.value
                        )

                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.spacedBy(5.dp),
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text(
                                text = "Weight Date/Time",
                                style = MaterialTheme.typography.labelLarge
                            )

                            // Both cards only display the view model's date and time text and open
                            // their dialogs. The values change only through the dialogs' confirm
                            // callbacks.
                            Row(
                                horizontalArrangement = Arrangement.End,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Card(
                                    onClick = {
                                        addBabyLogViewModel.openWeightLogDatePicker()
                                    }
                                ) {
                                    Text(
                                        text = weightLogDate.value,
                                        modifier = Modifier.padding(
                                            horizontal = 16.dp,
                                            vertical = 12.dp
                                        )
                                    )
                                }
                                Spacer(Modifier.width(16.dp))
                                Card(
                                    onClick = {
                                        addBabyLogViewModel.openWeightLogTimePicker()
                                    }
                                ) {
                                    Text(
                                        text = weightLogTime.value,
                                        modifier = Modifier.padding(
                                            horizontal = 16.dp,
                                            vertical = 12.dp
                                        )
                                    )
                                }
                            }

                            // The raw text is forwarded unchanged, and this screen does no parsing
                            // or range check on the weight.
                            OutlinedTextField(
                                value = weight.value,
                                onValueChange = {
                                    addBabyLogViewModel.onWeightChange(it)
                                },
                                modifier = Modifier.fillMaxWidth(),
                                label = { Text(text = "Weight (kg)") },
                                supportingText = { Text(text = "Your baby's current weight") },
                                singleLine = true,
                                shape = RoundedCornerShape(16.dp),
                                colors = OutlinedTextFieldDefaults.colors(
                                    focusedBorderColor = MaterialTheme.colorScheme.primary
                                )
                            )

                            OutlinedTextField(
                                value = weightNotes.value,
                                onValueChange = {
                                    addBabyLogViewModel.onWeightNotesChange(it)
                                },
                                modifier = Modifier.fillMaxWidth(),
                                label = { Text(text = "Notes") },
                                singleLine = true,
                                shape = RoundedCornerShape(16.dp),
                                colors = OutlinedTextFieldDefaults.colors(
                                    focusedBorderColor = MaterialTheme.colorScheme.primary
                                )
                            )

                            // Reads the calendar at click time. If neither picker was confirmed,
                            // it still holds the moment it was first remembered. epochSecond drops
                            // the sub-second part, so 1,234,567 ms after the epoch becomes "1234".
                            Button(
                                onClick = {
                                    val timestamp = systemCalendar.toInstant().epochSecond.toString()
                                    addBabyLogViewModel.addWeightLog(timestamp)
                                },
                                modifier = Modifier.fillMaxWidth(),
                                shape = RoundedCornerShape(16.dp)
                            ) {
                                Text(text = "Add Weight Log")
                            }

                            // The dialog is composed only while the flag is true. Cancel, dismiss
                            // and a selection all close it through the view model.
                            if (openDatePicker.value) {
                                // Calendar months are zero-based, so the callback's month is
                                // lowered by one: month 3 becomes Calendar.MONTH 2, which is
                                // March. Day and year are copied as they are, and the hour and
                                // minute already in the calendar are kept. The view model gets the
                                // display text and the callback's milliseconds.
                                BabyDatePickerDialog(
                                    isOpen = openDatePicker.value,
                                    onCancel = {
                                        addBabyLogViewModel.closeWeightLogDatePicker()
                                    },
                                    onDateSelected = { milliseconds, date, day, month, year ->
                                        systemCalendar[Calendar.DATE] = day
                                        systemCalendar[Calendar.MONTH] = month - 1
                                        systemCalendar[Calendar.YEAR] = year
                                        addBabyLogViewModel.setWeightLogDate(date, milliseconds)
                                        addBabyLogViewModel.closeWeightLogDatePicker()
                                    },
                                    onDismiss = {
                                        addBabyLogViewModel.closeWeightLogDatePicker()
                                    },
                                    datePickerState = datePickerState
                                )
                            }

                            if (openTimePicker.value) {
                                // On confirm, the state's 24-hour hour and minute go into the same
                                // calendar, so a date chosen earlier is kept. For example, hour 14
                                // and minute 5 display as "02:05 PM". The calendar's epoch
                                // milliseconds are also sent, as a string. Seconds and
                                // milliseconds left over from when the calendar was created are
                                // not reset.
                                TimePickerDialogM3(
                                    onDismiss = {
                                        addBabyLogViewModel.closeWeightLogTimePicker()
                                    },
                                    onConfirm = {
                                        systemCalendar[Calendar.HOUR_OF_DAY] = timeInputState.hour
                                        systemCalendar[Calendar.MINUTE] = timeInputState.minute
                                        systemCalendar.isLenient = false
                                        val preDefinedTimeFormat =
                                            timeFormat.format(systemCalendar.time)
                                        val calendarToEpochMilli = systemCalendar.time.time

                                        addBabyLogViewModel.setWeightLogTime(
                                            preDefinedTimeFormat,
                                            calendarToEpochMilli.toString()
                                        )
                                        addBabyLogViewModel.closeWeightLogTimePicker()
                                    }
                                ) { displayMode ->
                                    AnimatedContent(
                                        displayMode == DisplayMode.Input,
                                        label = "Time picker animation"
                                    ) { inputMode ->
                                        if (inputMode) {
                                            // The dialog's Input mode gives keyboard entry, and
                                            // the other mode gives the clock dial. Both edit
                                            // timeInputState.
                                            TimeInput(state = timeInputState)
                                        } else {
                                            TimePicker(state = timeInputState)
                                        }
                                    }
                                }
                            }

                            // The camera option checks the permission first. If it is granted, the
                            // camera launches at once. If not, the permission is requested and a
                            // toast explains why. Every option closes the popup right after
                            // launching, without waiting for a result.
                            if (selectImagePopup.value) {
                                SelectImagePopup(
                                    onDismiss = { addBabyLogViewModel.closeSelectImagePopup() },
                                    onCameraClick = {
                                        val permissionCheckResult =
                                            ContextCompat.checkSelfPermission(
                                                context,
                                                Manifest.permission.CAMERA
                                            )
                                        if (permissionCheckResult == PackageManager.PERMISSION_GRANTED) {
                                            cameraLauncher.launch(uri)
                                        } else {
                                            permissionLauncher.launch(Manifest.permission.CAMERA)
                                            Toast.makeText(
                                                context,
                                                "Allow camera permission to select an image",
                                                Toast.LENGTH_LONG
                                            ).show()
                                        }
                                        addBabyLogViewModel.closeSelectImagePopup()
                                    },
                                    onGalleryClick = {
                                        singlePhotoPicker.launch(
                                            PickVisualMediaRequest(
                                                ActivityResultContracts.PickVisualMedia.ImageOnly
                                            )
                                        )
                                        addBabyLogViewModel.closeSelectImagePopup()
                                    }
                                )
                            }
                        }
                    }

                    // While the save is running, a half-transparent surface covers the whole Box
                    // and shows the animated blob over the form.
                    if (loadingAddWeightLog.value) {
                        Surface(
                            modifier = Modifier.fillMaxSize(),
                            color = MaterialTheme.colorScheme.surface.copy(alpha = 0.5f)
                        ) {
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
}
