/*
 * Builds a Compose form for recording a diaper change. The view model holds the form's displayed
 * values, dialog flags and request status, while a remembered Calendar collects the chosen date
 * and time. Taps call view-model methods to open or close dialogs and to set the type, notes and
 * image URI, and the screen reads the results back through collected flows. An image comes either
 * from the camera, after a runtime permission check, or from the system photo picker, and both
 * paths end in setDiaperLogImageUri. Add Log sends the calendar's epoch seconds to addDiaperLog,
 * and the loading, success and error flows then drive an overlay, a refresh with back navigation,
 * or a toast.
 */
package com.alnevex.loop.screens.baby

import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.material3.DisplayMode
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimeInput
import androidx.compose.animation.AnimatedContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.collectAsState
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.alnevex.loop.components.BabyDatePickerDialog
import com.alnevex.loop.components.createImageFile
import com.alnevex.loop.components.SelectImagePopup
import com.alnevex.loop.components.TimePickerDialogM3
import com.alnevex.loop.viewmodels.AddBabyLogViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Takes the shared view model as a parameter, so the form's values live there and outlast this
 * composition. refreshBabyLogs is called only after a successful add, just before the screen pops
 * itself.
 */
@Composable
fun AddDiaperLogScreen(
    navController: NavHostController,
    addBabyLogViewModel: AddBabyLogViewModel,
    refreshBabyLogs: () -> Unit,
) {
    val context = LocalContext.current
    // collectAsState(false) reports false until the flow emits, so neither picker dialog shows on
    // the first frame.
    val openDiaperDatePicker by addBabyLogViewModel.openDiaperDatePicker.collectAsState(false)
    val openDiaperTimePicker by addBabyLogViewModel.openDiaperTimePicker.collectAsState(false)
    // Both picker states are remembered here rather than inside the dialogs, so they survive the
    // dialogs leaving composition and reopening.
    val timePickerState = rememberTimePickerState()
    val datePickerState = rememberDatePickerState()
    // Kept across recompositions so the picked date/time is used when the log is added
    val calendar = remember { Calendar.getInstance() }
    // Twelve-hour pattern with an AM/PM marker, so hour 14 and minute 5 format as 02:05 PM. The
    // marker text comes from the default locale captured on first composition.
    val format = remember { SimpleDateFormat("hh:mm a", Locale.getDefault()) }
    // Index into tabs that starts at 0 each time the screen is composed anew. The when blocks
    // below map 0, 1 and 2 to the same strings as tabs, so the list order and those mappings must
    // change together.
    val selectedIndex = remember { mutableIntStateOf(0) }
    val tabs = listOf("Wet", "Dirty", "Both")

    // Unlike the two picker flags above, these flows are collected with lifecycle awareness, so
    // collection pauses while the screen's lifecycle is below STARTED.
    val openSelectImagePopUp by addBabyLogViewModel.selectImagePopup.collectAsStateWithLifecycle()
    val diaperChangeTime by addBabyLogViewModel.diaperChangeTime.collectAsStateWithLifecycle()
    val diaperChangeDate by addBabyLogViewModel.diaperChangeDate.collectAsStateWithLifecycle()
    val diaperChangeType by addBabyLogViewModel.diaperChangeType.collectAsStateWithLifecycle()
    // Despite its name, this holds the diaper notes flow and feeds the Notes field.
    val feedingNotes by addBabyLogViewModel.diaperChangeNotes.collectAsStateWithLifecycle()
    val diaperLogImageUri by addBabyLogViewModel.diaperLogImageUri.collectAsStateWithLifecycle()
    // These three flows drive the loading overlay and the two LaunchedEffect blocks below, and
    // only their true values trigger any action.
    val loadingAddDiaper by addBabyLogViewModel.loadingAddDiaper.collectAsStateWithLifecycle()
    val successAddingDiaper by addBabyLogViewModel.successAddingDiaperLog.collectAsStateWithLifecycle()
    val errorAddingDiaper by addBabyLogViewModel.errorAddingDiaperLog.collectAsStateWithLifecycle()


    // Created once per composition of this screen, so createImageFile runs once and every camera
    // launch here, including one after a permission grant, targets this same content URI. The
    // authority string has to match a FileProvider declared for the app, or getUriForFile throws.
    val uriForFile = remember {
        FileProvider.getUriForFile(
            context,
            "com.alnevex.loop.provider",
            context.createImageFile()
        )
    }

    var capturedImageUri by remember { mutableStateOf<Uri?>(null) }

    // TakePicture writes into the URI it is given and reports true only when an image was saved.
    // On false, for example when the user backs out of the camera, the view model's image stays as
    // it was.
    val cameraLauncher =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.TakePicture(), onResult = {
            if (it) {
                capturedImageUri = uriForFile
                // The remembered URI is passed, not a new one, because the camera wrote the
                // picture into it.
                addBabyLogViewModel.setDiaperLogImageUri(context = context, diaperLogImageUri = uriForFile)
            }
        })

    // Used only when the camera permission is missing. A grant goes straight on to the camera with
    // the same URI, so the user does not need to tap the camera option again.
    val cameraPermissionLauncher =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.RequestPermission(), onResult = { isGranted ->
            if (isGranted) {
                cameraLauncher.launch(uriForFile)
            } else {
                Toast.makeText(context, "Permission Denied", Toast.LENGTH_SHORT).show()
            }
        })

    // The photo picker returns null when the user closes it without choosing, and that case leaves
    // the current image untouched.
    val imagePicker =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.PickVisualMedia(), onResult = { uri ->
            if (uri != null) {
                addBabyLogViewModel.setDiaperLogImageUri(context = context, diaperLogImageUri = uri)
            }
        })

    // Keyed on Unit, so it runs once when the screen enters composition. It pushes the initial
    // tab's type, which makes "Wet" the type held in the view model even if no tab is tapped.
    LaunchedEffect(Unit) {
        addBabyLogViewModel.onDiaperChangeTypeChange(
            when (selectedIndex.intValue) {
                0 -> "Wet"
                1 -> "Dirty"
                2 -> "Both"
                else -> "Wet"
            }
        )
    }

    // Re-runs whenever the flag changes and acts only on true. The list is refreshed before
    // popBackStack so the previous screen has the new entry to show.
    LaunchedEffect(successAddingDiaper) {
        if (successAddingDiaper) {
            Toast.makeText(context, "Diaper log added successfully", Toast.LENGTH_SHORT).show()
            refreshBabyLogs()
            navController.popBackStack()
        }
    }

    // Only a change to true shows the toast. Nothing here navigates or clears, so the form stays
    // open with its values for another attempt.
    LaunchedEffect(errorAddingDiaper) {
        if (errorAddingDiaper) {
            Toast.makeText(context, "Error adding diaper log", Toast.LENGTH_SHORT).show()
        }
    }

    // The top bar's back button pops the screen and then clears the diaper fields held in the view
    // model.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text("Add Diaper Log") },
                navigationIcon = {
                    IconButton(
                        onClick = {
                            navController.popBackStack()
                            addBabyLogViewModel.clearDiaperLogFields()
                        }
                    ) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Default.ArrowBack,
                            contentDescription = "Back"
                        )
                    }
                }
            )
        }
    ) { innerPadding ->
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
        ) {
            // The Box lets the loading overlay below draw over the whole form, because later
            // children are placed on top.
            Box(modifier = Modifier.fillMaxSize()) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The preview shows the view model's URI, so a picture from either the camera
                    // or the gallery appears here. Tapping it only opens the source chooser.
                    BabyProfilePicturePicker(
                        onClick = {
                            addBabyLogViewModel.openSelectImagePopup()
                        },
                        uri = diaperLogImageUri
                    )

                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(5.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(text = "Date/Time of Diaper change", style = MaterialTheme.typography.labelLarge)
                        Row(
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The cards show the date and time strings stored in the view model,
                            // not the calendar. The picker callbacks below update both at once.
                            Card(
                                onClick = { addBabyLogViewModel.openDiaperDatePicker() }
                            ) {
                                Text(
                                    text = diaperChangeDate,
                                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)
                                )
                            }
                            Spacer(modifier = Modifier.width(16.dp))
                            Card(
                                onClick = { addBabyLogViewModel.openDiaperTimePicker() }
                            ) {
                                Text(
                                    text = diaperChangeTime,
                                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)
                                )
                            }
                        }
                    }
                    // The default indicator and divider are replaced with empty lambdas, and the
                    // selected tab is marked instead by its primary background and white text.
                    TabRow(
                        selectedTabIndex = selectedIndex.intValue,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(16.dp)),
                        containerColor = MaterialTheme.colorScheme.surfaceContainer,
                        indicator = {},
                        divider = {}
                    ) {
                        tabs.forEachIndexed { index, tab ->
                            val isSelected = index == selectedIndex.intValue
                            // A tap updates the local index, which redraws the tabs, and pushes
                            // the mapped type string to the view model.
                            Tab(
                                selected = isSelected,
                                onClick = {
                                    selectedIndex.intValue = index
                                    addBabyLogViewModel.onDiaperChangeTypeChange(
                                        when (index) {
                                            0 -> "Wet"
                                            1 -> "Dirty"
                                            2 -> "Both"
                                            else -> "Wet"
                                        }
                                    )
                                },
                                modifier = Modifier
                                    .padding(3.dp)
                                    .clip(RoundedCornerShape(16.dp))
                                    .background(
                                        if (isSelected)
                                            MaterialTheme.colorScheme.primary
                                        else Color.Transparent
                                    ),
                                text = {
                                    Text(
                                        text = tab,
                                        color = if (isSelected) Color.White else MaterialTheme.colorScheme.onSurface,
                                        fontWeight = FontWeight.Normal,
                                        style = MaterialTheme.typography.bodyMedium
                                    )
                                }
                            )
                        }
                    }

                    // Notes are limited to a single line. Every keystroke goes to the view model,
                    // and the text comes back into this field through the collected flow.
                    OutlinedTextField(
                        value = feedingNotes,
                        onValueChange = {
                            addBabyLogViewModel.onDiaperChangeNotesChange(it)
                        },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("Notes") },
                        singleLine = true,
                        shape = RoundedCornerShape(16.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = MaterialTheme.colorScheme.primary
                        )
                    )

                    // The timestamp comes from the local calendar in whole epoch seconds, dropping
                    // milliseconds, so 1700000000123 ms is sent as "1700000000". Any field the
                    // user never picked keeps its value from when the calendar was created,
                    // including the seconds.
                    Button(
                        onClick = {
                            addBabyLogViewModel.addDiaperLog(
                                timestamp = calendar.toInstant().epochSecond.toString()
                            )
                        },
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Text("Add Log")
                    }

                    if (openDiaperDatePicker) {
                        // The callback's month is shifted down by one because Calendar.MONTH
                        // counts from 0, so a month of 3 is stored as 2. The first callback
                        // argument is ignored, and the date string goes to the view model.
                        BabyDatePickerDialog(
                            openDiaperDatePicker,
                            onDismiss = {
                                addBabyLogViewModel.closeDiaperDatePicker()
                            },
                            onDateSelected = { _: String, date: String, day: Int, month: Int, year: Int ->
                                calendar.set(Calendar.DAY_OF_MONTH, day)
                                calendar.set(Calendar.MONTH, month - 1)
                                calendar.set(Calendar.YEAR, year)
                                addBabyLogViewModel.onDiaperChangeDateChange(date)
                                addBabyLogViewModel.closeDiaperDatePicker()
                            },
                            onCancel = {
                                addBabyLogViewModel.closeDiaperDatePicker()
                            },
                            datePickerState = datePickerState
                        )
                    }
                    if (openDiaperTimePicker) {
                        // On confirm, the picker's 0–23 hour is set as HOUR_OF_DAY, so 14:05
                        // becomes 02:05 PM in the formatted text. With isLenient set to false,
                        // later time computations reject out-of-range fields instead of rolling
                        // them over. The view model receives both the text and the epoch
                        // milliseconds, whereas Add Log sends seconds. The dial and the text input
                        // share timePickerState, so switching display modes keeps the chosen time.
                        TimePickerDialogM3(
                            onDismiss = {
                                addBabyLogViewModel.closeDiaperTimePicker()
                            },
                            onConfirm = {
                                calendar.set(Calendar.HOUR_OF_DAY, timePickerState.hour)
                                calendar.set(Calendar.MINUTE, timePickerState.minute)
                                calendar.isLenient = false
                                val time = format.format(calendar.time)
                                addBabyLogViewModel.setDiaperChangeTime(time, calendar.time.time.toString())
                                addBabyLogViewModel.closeDiaperTimePicker()
                            }
                        ) { displayMode ->
                            AnimatedContent(targetState = (displayMode == DisplayMode.Input), label = "Time picker animation") { input ->
                                if (input) TimeInput(state = timePickerState) else
                                    TimePicker(state = timePickerState)
                            }
                        }
                    }
                    // Either choice closes the chooser right away. Without the camera permission,
                    // the system request and a toast appear together, and the camera opens only
                    // from the permission callback if the user grants it.
                    if (openSelectImagePopUp) {
                        SelectImagePopup(
                            onDismiss = {
                                addBabyLogViewModel.closeSelectImagePopup()
                            },
                            onCameraClick = {
                                if (ContextCompat.checkSelfPermission(
                                        context,
                                        android.Manifest.permission.CAMERA
                                    ) == PackageManager.PERMISSION_GRANTED
                                ) {
                                    // With the permission already granted, the camera opens
                                    // directly on the shared URI.
                                    cameraLauncher.launch(uriForFile)
                                } else {
                                    cameraPermissionLauncher.launch(
                                        android.Manifest.permission.CAMERA
                                    )
                                    Toast.makeText(
                                        context,
                                        "Allow camera permission to select an image",
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                                addBabyLogViewModel.closeSelectImagePopup()
                            }) {
                            // The trailing lambda handles the gallery choice, and ImageOnly limits
                            // the picker to images.
                            imagePicker.launch(
                                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                            )
                            addBabyLogViewModel.closeSelectImagePopup()
                        }
                    }
                }

                // Drawn after the form inside the Box, this half-transparent surface covers the
                // form while the add request is loading.
                if (loadingAddDiaper) {
                    Surface(
                        modifier = Modifier.fillMaxSize(),
                        color = MaterialTheme.colorScheme.surface.copy(alpha = 0.5f)
                    ) {
                        Loader()
                    }
                }
            }
        }
    }
}
