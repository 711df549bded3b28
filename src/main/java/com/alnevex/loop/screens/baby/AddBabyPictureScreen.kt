/*
 * A Compose screen for adding a dated photo entry for a baby: the user picks an image from the
 * camera or the gallery, chooses a date and time, types a note and submits. Nearly all of the
 * screen's state lives in EditBabyViewModel flows. The composable reads those flags and calls the
 * view model to open or close popups and dialogs. A local Calendar gathers the chosen date and
 * time, and its epoch seconds go to addBabyPicture on submit. When the success flag turns true, a
 * toast is shown and the screen navigates back.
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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CenterAlignedTopAppBar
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
import com.alnevex.loop.components.BabyDatePickerDialog
import com.alnevex.loop.components.SelectImagePopup
import com.alnevex.loop.components.TimePickerDialogM3
import com.alnevex.loop.components.createImageFile
import com.alnevex.loop.viewmodels.EditBabyViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Objects

/**
 * Rendering depends entirely on the view model's flows, so the screen shows whatever add-picture
 * state the view model still holds when it is opened again.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddBabyPictureScreen(onBack: () -> Unit, viewModel: EditBabyViewModel) {
    val context = LocalContext.current

    // Remembered so the formatter is built once per screen instance; it gives 12-hour text with an
    // AM/PM marker in the device locale, for example 14:05 becomes "02:05 PM" in an English
    // locale.
    val sdf = remember { SimpleDateFormat("hh:mm a", Locale.getDefault()) }
    // Starts at 00:00 with the 12-hour dial, but the state's hour is still 0–23, which is why it
    // can go straight into HOUR_OF_DAY below.
    val timePickerState = rememberTimePickerState(0, 0, false)
    val datePickerState = rememberDatePickerState()
    // Holds the picked date and time between the two dialogs. Fields the pickers never set, such
    // as seconds and milliseconds, keep their values from when the screen was first composed. If
    // nothing is picked, submit sends roughly that moment.
    val calendar = remember { Calendar.getInstance() }

    val selectedBabyData by viewModel.selectedBabyData.collectAsStateWithLifecycle()

    val selectImagePopup by viewModel.addBabyPicPopup.collectAsStateWithLifecycle()
    val openDatePicker by viewModel.addBabyPicDatePicker.collectAsStateWithLifecycle()
    val openTimePicker by viewModel.addBabyPicTimePicker.collectAsStateWithLifecycle()

    val loadingIndicator by viewModel.loadingAddBabyPicture.collectAsStateWithLifecycle()
    val picDate by viewModel.addBabyPicDate.collectAsStateWithLifecycle()
    val picTime by viewModel.addBabyPicTime.collectAsStateWithLifecycle()
    val notes by viewModel.addBabyPicNotes.collectAsStateWithLifecycle()

    val successAddingPic by viewModel.successAddBabyPicture.collectAsStateWithLifecycle()
    val errorAddingPic by viewModel.errorAddBabyPicture.collectAsStateWithLifecycle()

    // Keyed on the success flag, so it runs again only when the flag changes. If the flag is
    // already true on first composition, the screen toasts and leaves at once.
    LaunchedEffect(successAddingPic) {
        if (successAddingPic) {
            Toast.makeText(context, "success adding picture", Toast.LENGTH_SHORT).show()
            onBack()
        }
    }


    // CAMERA LOGIC
    val cameraFileUri: Uri = remember {
        // Remembered, so one image file and its content URI are created per screen instance and
        // reused by every capture. getUriForFile throws IllegalArgumentException if the authority
        // string does not match a configured FileProvider.
        FileProvider.getUriForFile(
            Objects.requireNonNull(context),
            "com.alnevex.loop.provider",
            context.createImageFile()
        )
    }

    var capturedImageUri by remember { mutableStateOf(Uri.EMPTY) }

    // TakePicture writes into the URI it is given and reports only a Boolean. The view model is
    // therefore handed the shared file URI, and each new capture overwrites the same file.
    val cameraLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.TakePicture(),
        onResult = { isSuccess ->
            if (isSuccess) {
                capturedImageUri = cameraFileUri
                viewModel.setAddBabyImageUri(cameraFileUri)
            }
        }
    )

    // When permission is granted, the camera opens straight away, so the user does not have to
    // reopen the popup. When it is denied, only a toast is shown and the selected image is
    // unchanged.
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = { isGranted ->
            if (isGranted) {
                Toast.makeText(context, "Permission Granted", Toast.LENGTH_SHORT).show()
                cameraLauncher.launch(cameraFileUri)
            } else {
                Toast.makeText(context, "Permission Denied", Toast.LENGTH_SHORT).show()
            }
        }
    )

    // PickVisualMedia returns null when the user backs out of the picker; in that case the image
    // already in the view model is kept.
    val imagePicker = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia(),
        onResult = { uri ->
            if (uri != null) {
                viewModel.setAddBabyImageUri(uri)
            }
        }
    )

    // Both the camera and gallery paths end in setAddBabyImageUri, so this single flow drives the
    // preview whichever source was used.
    val imageUri by viewModel.addBabyImageUri.collectAsStateWithLifecycle()


    // The back arrow clears the add-picture values before leaving, so the next visit starts empty.
    // The success path in the LaunchedEffect above only calls onBack and does not reset them here.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text(text = "") },
                navigationIcon = {
                    IconButton(onClick = {
                        viewModel.resetAddBabyPicValues()
                        onBack()
                    }) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "Back Arrow"
                        )
                    }
                }
            )
        }
    ) { paddingValues ->
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // The Box stacks the loading overlay and the dialogs over the scrolling form instead
            // of placing them in its flow.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 16.dp)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Tapping the preview only raises the popup flag in the view model; the popup
                    // below is shown when that flag is read back as true.
                    BabyProfilePicturePicker(
                        onClick = {
                            viewModel.openAddBabyPicPopup()
                        },
                        uri = imageUri
                    )

                    // picDate and picTime are display strings set by the dialog callbacks; the
                    // values actually submitted come from the calendar.
                    UpdateBabyDateTimeSelector(
                        picDate,
                        picTime,
                        onDateClick = {
                            viewModel.openAddBabyPicDatePicker()
                        },
                        onTimeClick = {
                            viewModel.openAddBabyPicTimePicker()
                        }
                    )

                    OutlinedTextField(
                        value = notes,
                        onValueChange = {
                            viewModel.setAddBabyPicNotes(it)
                        },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text(text = "your thoughts") },
                        singleLine = true,
                        shape = RoundedCornerShape(16.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = MaterialTheme.colorScheme.primary
                        )
                    )

                    // Sends the calendar's instant as whole epoch seconds in string form. For
                    // example, a calendar holding 1970-01-01 00:01:00 UTC gives "60".
                    Button(
                        onClick = {
                            val currentEpoch = calendar.toInstant().epochSecond
                            viewModel.addBabyPicture(context, currentEpoch.toString())
                        },
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(16.dp)
                    ) {
                        Text(text = "Add Picture")
                    }

                    // Each option closes the popup right after launching, without waiting for the
                    // result, which arrives later through the launcher callbacks. The camera path
                    // checks the permission first and asks for it only when it has not been
                    // granted.
                    if (selectImagePopup) {
                        SelectImagePopup(onDismiss = {
                            viewModel.closeAddBabyPicPopup()
                        }, onCameraClick = {
                            val permissionCheckResult =
                                ContextCompat.checkSelfPermission(
                                    context,
                                    Manifest.permission.CAMERA
                                )
                            if (permissionCheckResult == PackageManager.PERMISSION_GRANTED) {
                                cameraLauncher.launch(cameraFileUri)
                            } else {
                                permissionLauncher.launch(Manifest.permission.CAMERA)
                            }
                            viewModel.closeAddBabyPicPopup()
                        }, onGalleryClick = {
                            imagePicker.launch(
                                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                            )
                            viewModel.closeAddBabyPicPopup()
                        })
                    }
                }

                // Declared after the Column, so it draws on top; the half-transparent full-size
                // surface covers the form while the upload flag is set.
                if (loadingIndicator) {
                    Surface(
                        modifier = Modifier
                            .fillMaxSize(),
                        color = MaterialTheme.colorScheme.surface.copy(alpha = 0.5f)
                    ) {
                        BabyLoadingIndicator(modifier = Modifier
                            .align(Alignment.Center))
                    }
                }

                // The dialog is only composed while the flag is true, but datePickerState is
                // remembered outside it, so reopening the dialog shows the last picked date.
                if (openDatePicker) {
                    BabyDatePickerDialog(
                        openDatePicker,
                        onDismiss = {
                            viewModel.closeAddBabyPicDatePicker()

                        },
                        onDateSelected = { date, stringDate, dateInt, monthInt, yearInt ->
                            calendar.set(Calendar.DATE, dateInt)
                            calendar.set(Calendar.MONTH, monthInt - 1)
                            calendar.set(Calendar.YEAR, yearInt)

                            viewModel.setAddBabyPicDate(stringDate)
                            viewModel.closeAddBabyPicDatePicker()
                        },
                        onCancel = {
                            viewModel.closeAddBabyPicDatePicker()

                        },
                        datePickerState = datePickerState
                    )
                }

                if (openTimePicker) {
                    TimePickerDialogM3(
                        onDismiss = {
                            viewModel.closeAddBabyPicTimePicker()
                        },
                        onConfirm = {
                            calendar.set(Calendar.HOUR_OF_DAY, timePickerState.hour)
                            calendar.set(Calendar.MINUTE, timePickerState.minute)
                            calendar.isLenient = false
                            val selectedTime = sdf.format(calendar.time)
                            viewModel.setAddBabyPicTime(selectedTime)
                            viewModel.closeAddBabyPicTimePicker()
                        },
                    ) {
                        // `it` is the dialog's current display mode. The dial and the keyboard
                        // input share timePickerState, so switching between them keeps the entered
                        // time.
                        AnimatedContent(
                            targetState = it == DisplayMode.Picker,
                            label = "Time picker animation"
                        ) { mode ->
                            if (mode) {
                                TimePicker(
                                    state = timePickerState
                                )
                            } else {
                                TimeInput(
                                    state = timePickerState
                                )
                            }
                        }
                    }
                }

            }
        }
    }
}
