/*
 * Composable screen for adding a feeding log. The form values, the picker and popup flags and the
 * success flag live in BabyViewModel and are observed here as state, while this function keeps the
 * local UI state: calendar, picker states, pager, tab index and title texts. It places
 * AddFeedingTopBar and FeedingAddBodyContent in a Scaffold and passes everything down. An image
 * reaches the view model through one of two paths: a camera permission request that, once granted,
 * takes a photo into a FileProvider URI, or the media picker. When the view model reports success,
 * the screen refreshes the logs and pops itself off the back stack.
 */
package com.alnevex.loop.screens.baby

import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.FileProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.alnevex.loop.components.createImageFile
import com.alnevex.loop.viewmodels.BabyViewModel
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * refreshBabyLogs is called here only after a successful add, and is also handed to the top bar.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun AddFeedingScreen(
    navController: NavHostController,
    babyViewModel: BabyViewModel,
    refreshBabyLogs: () -> Unit
) {

    // Used for the FileProvider URI, createImageFile and the Toast, and passed down to the body.
    val context = LocalContext.current

    // Kept across recompositions so the picked date and time reach addFeedingLog
    val calendar = remember { Calendar.getInstance() }
    // Starts with no selected date, because no initial value is given.
    val datePickerState = rememberDatePickerState()
    // The pattern gives a 12-hour clock with an AM/PM marker, so 14:05 formats as "02:05 PM". It
    // is remembered so that recomposition does not build a new formatter.
    val formatter = remember { SimpleDateFormat("hh:mm a", java.util.Locale.getDefault()) }

    val timePickerState = rememberTimePickerState()
    // Whether each picker is open is held by the view model, so opening or closing one means
    // updating that flow and not local state.
    val openTimePicker by babyViewModel.feedingTimePicker.collectAsState()
    val openDatePicker by babyViewModel.openDatePicker.collectAsState()


    // Index into list, so the initial 0 means "Nursing", which matches the initial title texts.
    val selectedIndex = remember { mutableIntStateOf(0) }
    // The page order sets the indexes (0 Nursing, 1 Bottle, 2 Solid), and its size gives the pager
    // three pages.
    val list = listOf("Nursing", "Bottle", "Solid")
    val pagerState = rememberPagerState(pageCount = {
        list.size
    })
    val coroutineScope = rememberCoroutineScope()

    // Both texts start on the nursing wording because index 0 is Nursing. They are passed down as
    // MutableState so the body can rewrite them.
    var topBarText = remember { mutableStateOf("Add Nursing Entry") }
    var submitButtonText = remember { mutableStateOf("Add Nursing Entry") }
    val feedingAmountInMl by babyViewModel.feedingAmountInMl.collectAsState()
    val feedingAmountInOz by babyViewModel.feedingAmountInOz.collectAsState()
    val leftDuration by babyViewModel.leftDurationInput.collectAsState()
    val rightDuration by babyViewModel.rightDurationInput.collectAsState()
    val bottleDuration by babyViewModel.bottleDuration.collectAsState()
    babyViewModel.lastSide.collectAsState()
    val feedingStartTime by babyViewModel.feedingStartTime.collectAsState()
    val feedingDate by babyViewModel.feedingDate.collectAsState()
    val notes by babyViewModel.feedingNotes.collectAsState()
    val solidFoodName by babyViewModel.solidFoodName.collectAsState()
    // Unlike collectAsState, this stops collecting while the lifecycle is below STARTED.
    val successAddFeeding by babyViewModel.successAddFeeding.collectAsStateWithLifecycle()


    val feedingLogImageUri by babyViewModel.feedingLogImageUri.collectAsStateWithLifecycle()
    val selectImagePopupShow by babyViewModel.selectImagePopup.collectAsState()
    // The authority must match a FileProvider declared in the manifest, and the file must sit
    // under its configured paths, or getUriForFile throws IllegalArgumentException. This is
    // remembered, so it runs once and not on every recomposition.
    val cameraImageUri: Uri = remember(context) {
        FileProvider.getUriForFile(
            context,
            "com.alnevex.loop.provider",
            context.createImageFile()
        )
    }
    val capturedImage = remember {
        mutableStateOf<Uri?>(null)
    }
    // TakePicture writes the photo into cameraImageUri. On failure or cancel nothing is stored, so
    // any earlier image URI stays.
    val cameraLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { isSuccess ->
            if (isSuccess) {
                capturedImage.value = cameraImageUri
                babyViewModel.setFeedingLogImageUri(cameraImageUri)
            }
        }

    // The camera starts only after permission is granted. Because the URI is remembered per
    // context, each capture is written to the same URI.
    val cameraPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = { isGranted ->
            if (isGranted) {
                cameraLauncher.launch(cameraImageUri)
            } else {
                // Permission denied: show a message
                Toast.makeText(context, "Permission Denied", Toast.LENGTH_SHORT).show()
            }
        }
    )

    // The picker returns null when the user backs out, and then the current image is left as it
    // is.
    val imagePicker =
        rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            if (uri != null) {
                babyViewModel.setFeedingLogImageUri(uri)
            }

        }

    // Keyed on the flag, so the effect runs again each time it changes, but it navigates only when
    // the flag is true.
    LaunchedEffect(successAddFeeding) {
        if (successAddFeeding){
            refreshBabyLogs()
            navController.popBackStack()
        }
    }

    // The selected unit index is passed to the body as feedingAmountUnit.
    val feedingAmountDropdown by babyViewModel.feedingAmountDropdown.collectAsState()
    val selectedFeedingAmountUnitIndex by babyViewModel.selectedFeedingAmountUnit.collectAsState()

    // AddFeedingTopBar returns a composable function, which invoke() calls inside the topBar slot.
    Scaffold(
        topBar = {
            AddFeedingTopBar(
                topBarText, babyViewModel, refreshBabyLogs, navController = navController
            ).invoke()
        },
        content = { innerPadding ->
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
            ) {

                // The body receives every piece of state and all three launchers, and does the
                // layout and input handling itself.
                FeedingAddBodyContent(
                    pagerState = pagerState,
                    datePickerState = datePickerState,
                    selectedIndex = selectedIndex,
                    list = list,
                    coroutineScope = coroutineScope,
                    babyViewModel = babyViewModel,
                    feedingLogImageUri = feedingLogImageUri,
                    feedingAmountUnit = selectedFeedingAmountUnitIndex,
                    feedingAmountInMl = feedingAmountInMl,
                    feedingAmountInOz = feedingAmountInOz,
                    leftFeedDurationInput = leftDuration,
                    rightFeedDurationInput = rightDuration,
                    feedingNote = notes,
                    pickedDate = feedingDate,
                    pickedTime = feedingStartTime,
                    feedingAmountDropdown = feedingAmountDropdown,
                    bottleDuration = bottleDuration,
                    solidFoodName = solidFoodName,
                    calendar = calendar,
                    submitButtonText = submitButtonText,
                    topBarText = topBarText,
                    openTimePicker = openTimePicker,
                    timePickerState = timePickerState,
                    formatter = formatter,
                    openDatePicker = openDatePicker,
                    selectImagePopupShow = selectImagePopupShow,
                    context = context,
                    cameraLauncher = cameraLauncher,
                    cameraImageUri = cameraImageUri,
                    cameraPermissionLauncher = cameraPermissionLauncher,
                    imagePicker = imagePicker,
                )
            }
        },

        )
}
