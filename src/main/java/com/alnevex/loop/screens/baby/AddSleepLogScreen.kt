/*
 * Builds the screen for adding a sleep log and ties it to AddBabyLogViewModel. The screen collects
 * the view model's flows for picker visibility, dates, times, notes, image, loading and result,
 * and holds local picker states, calendars and a time formatter. It passes all of these, along
 * with the camera and gallery launchers, to AddSleepLogScreenContent inside a Scaffold. A camera
 * photo goes through a permission request, then the camera, then the view model; a gallery pick
 * goes straight to the view model. Two effects react to the save result: success refreshes the
 * logs, clears the fields and leaves the screen, while an error only shows a toast.
 */
package com.alnevex.loop.screens.baby

import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.FileProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.alnevex.loop.components.createImageFile
import com.alnevex.loop.viewmodels.AddBabyLogViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * refreshBabyLogs is called only after a successful add, before the fields are cleared and the
 * screen is popped.
 */
@Composable
fun AddSleepLogScreen(navController: NavHostController, addBabyLogViewModel: AddBabyLogViewModel, refreshBabyLogs: () -> Unit){
    val context  = LocalContext.current

    // Sleep Log
    val startTimePickerState = rememberTimePickerState()
    val endTimePickerState = rememberTimePickerState()
    val startDatePickerState = rememberDatePickerState()
    val endDatePickerState = rememberDatePickerState()
    // The pattern gives a 12-hour time with an AM/PM marker, so 14:05 becomes "02:05 PM" in an
    // English locale; the marker text follows the device locale.
    val formatter =
        remember { SimpleDateFormat("hh:mm a", Locale.getDefault()) }
    // These calendars are remembered, so picked dates and times survive recomposition. They
    // start at the current time.
    val sleepStartCalendar = remember { Calendar.getInstance() }
    val sleepEndCalendar = remember { Calendar.getInstance() }


    // Each flag is passed on as a State object rather than its current value, so the content reads
    // the latest value itself; collection pauses while the lifecycle is below STARTED.
    val openSleepStartDatePicker = addBabyLogViewModel.openSleepStartDatePicker.collectAsStateWithLifecycle()
    val openSleepStartTimePicker = addBabyLogViewModel.openSleepStartTimePicker.collectAsStateWithLifecycle()
    val openSleepEndDatePicker = addBabyLogViewModel.openSleepEndDatePicker.collectAsStateWithLifecycle()
    val openSleepEndTimePicker = addBabyLogViewModel.openSleepEndTimePicker.collectAsStateWithLifecycle()

    val sleepStartDate = addBabyLogViewModel.sleepStartDate.collectAsStateWithLifecycle()
    val sleepStartTime = addBabyLogViewModel.sleepStartTime.collectAsStateWithLifecycle()
    val sleepEndDate = addBabyLogViewModel.sleepEndDate.collectAsStateWithLifecycle()
    val sleepEndTime = addBabyLogViewModel.sleepEndTime.collectAsStateWithLifecycle()
    val sleepNotes = addBabyLogViewModel.sleepNotes.collectAsStateWithLifecycle()


    val loadingAddSleep = addBabyLogViewModel.loadingAddSleep.collectAsStateWithLifecycle()

    val successAddingSleepLog = addBabyLogViewModel.successAddingSleepLog.collectAsStateWithLifecycle()
    val errorAddingSleepLog = addBabyLogViewModel.errorAddingSleepLog.collectAsStateWithLifecycle()

    val selectImagePopup = addBabyLogViewModel.selectImagePopup.collectAsStateWithLifecycle()

    val sleepLogImageUri = addBabyLogViewModel.sleepLogImageUri.collectAsStateWithLifecycle()

    // The camera writes to this URI, so it must stay the same between launching the camera and
    // handling its result; rememberSaveable keeps it across configuration changes, and the image
    // file is created only on first composition.
    val uriForFile = rememberSaveable {
        FileProvider.getUriForFile(context, "com.alnevex.loop.provider", context.createImageFile())
    }

    var capturedImageUri by remember {
        mutableStateOf<Uri?>(null)
    }

    val cameraLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { success ->
            if (success) {
                // TakePicture reports true only when the photo was saved to uriForFile; on cancel
                // the view model is not updated.
                capturedImageUri = uriForFile
                addBabyLogViewModel.setSleepLogImageUri(context,uriForFile)
            }
        }

    // The camera is started only from here, after the permission is granted; a denial shows a
    // toast and does nothing else.
    val cameraPermissionLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                cameraLauncher.launch(uriForFile)
            } else {
                Toast.makeText(context, "Permission Denied", Toast.LENGTH_SHORT).show()
            }
        }

    // PickVisualMedia returns null when the user leaves without choosing, so the current image
    // stays as it is.
    val imagePicker = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) {
            addBabyLogViewModel.setSleepLogImageUri(context,uri)
        }
    }


    // The effect restarts whenever the flag changes but acts only when it is true; refresh runs
    // first, then the view model fields are cleared, and the back-stack pop comes last.
    LaunchedEffect(key1 = successAddingSleepLog.value) {
        if (successAddingSleepLog.value) {
            Toast.makeText(
                context,
                "Sleep log added successfully",
                Toast.LENGTH_SHORT
            ).show()
            refreshBabyLogs()
            addBabyLogViewModel.clearSleepLogFields()
            navController.popBackStack()
        }
    }

    // The toast shows each time the flag changes to true; while it stays true, recomposition does
    // not show it again.
    LaunchedEffect(key1 = errorAddingSleepLog.value) {
        if (errorAddingSleepLog.value) {
            Toast.makeText(
                context,
                "Error adding sleep log",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    AddSleepLogTitle()
                },
                navigationIcon = {
                    AddSleepLogNavigationIcon(navController, addBabyLogViewModel)
                },
            )
        },
        content = { paddingValues ->
            Surface(
                modifier = Modifier.fillMaxSize().padding(paddingValues)
            ) {
                // Arguments are passed by position, so their order must match the parameter list
                // of AddSleepLogScreenContent.
                AddSleepLogScreenContent(
                    startDatePickerState,
                    endDatePickerState,
                    addBabyLogViewModel,
                    sleepLogImageUri,
                    sleepStartDate,
                    sleepStartTime,
                    sleepEndDate,
                    sleepEndTime,
                    sleepNotes,
                    context,
                    sleepStartCalendar,
                    sleepEndCalendar,
                    openSleepStartDatePicker,
                    openSleepEndDatePicker,
                    openSleepStartTimePicker,
                    startTimePickerState,
                    formatter,
                    openSleepEndTimePicker,
                    endTimePickerState,
                    selectImagePopup,
                    cameraLauncher,
                    uriForFile,
                    cameraPermissionLauncher,
                    imagePicker,
                    loadingAddSleep
                )
            }
        }
    )
}
