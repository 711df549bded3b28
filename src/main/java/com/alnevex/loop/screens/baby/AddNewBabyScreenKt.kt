/*
 * Builds the Compose screen for adding a baby: a photo, one or two parents picked from the loop's
 * members, a name, and a birth date and time. Screen state comes from AddNewBabyViewModel's
 * addNewBabyUiState, and user actions are sent back through the view model's setters. A photo
 * comes from the camera or the gallery and is held in capturedImageUri. On submit, the photo is
 * copied into a cache file and passed to addNewBaby together with the birth moment in epoch
 * seconds, which is taken from the shared uiState.calendar that both picker dialogs mutate. When
 * successAddingBaby turns true, the screen shows a toast and calls onBack.
 */
@file:JvmName("AddNewBabyScreenKt")

package com.alnevex.loop.screens.baby

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DisplayMode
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.rememberAsyncImagePainter
import com.alnevex.loop.components.Material3CenterTopBar
import com.alnevex.loop.components.SelectImagePopup
import com.alnevex.loop.components.TimePickerDialogM3
import com.alnevex.loop.components.createImageFile
import com.alnevex.loop.components.genericDateTimePicker.DatePickerDialogGenericM3
import com.alnevex.loop.viewmodels.AddNewBabyViewModel
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The screen owns the picker states, the camera target file and its URI, and three activity-result
 * launchers (camera, permission, gallery). Dialog and popup visibility, the entered values and the
 * loading flags live in the view model's state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddNewBabyScreen(onBack : ()-> Unit,viewModel: AddNewBabyViewModel) {

    val context = LocalContext.current
    // is24Hour = false only affects how the dial shows hours. timePickerState.hour is still read
    // later as a 0–23 value for Calendar.HOUR_OF_DAY.
    val timePickerState = rememberTimePickerState(is24Hour = false)
    // A single date picker state is kept for the whole screen, so the dialog reopens on the last
    // date picked.
    val datePickerState = rememberDatePickerState()

    // The formatter is remembered so it is not rebuilt on every recomposition. "hh:mm a" gives a
    // 12-hour string with a day-period marker, for example hour 14 and minute 5 become "02:05 PM"
    // in an English locale.
    val dateFormat = remember {
        SimpleDateFormat("hh:mm a", Locale.getDefault())
    }

    // Expansion flag for the first parent card. It is kept locally because only the UI needs it.
    var openParentsExpanded by remember {
        mutableStateOf(false)
    }
    // Expansion flag for the optional second parent card, which is independent of the first.
    var openParentsExpandedTwo by remember {
        mutableStateOf(false)
    }


    val uiState by viewModel.addNewBabyUiState.collectAsStateWithLifecycle()
    val imageUri by viewModel.addBabyImageUri.collectAsStateWithLifecycle()
    // The file is created once and kept across recompositions. That way the URI handed to the
    // camera and the URI stored after capture refer to the same file.
    val file = remember {
        context.createImageFile()
    }


    // Wraps the file in a content URI from the FileProvider registered under the package name plus
    // ".provider", so the camera app can write to it. It is remembered for the same reason as the
    // file.
    val uri = remember {
        FileProvider.getUriForFile(context, context.packageName + ".provider", file)
    }
    // Keyed on Unit, so the loop and member load runs when the screen enters composition, not on
    // each recomposition.
    LaunchedEffect(Unit) {
        viewModel.getCurrentLoopAndMembers()
    }
    // Keyed on the success flag, so the effect reruns only when that value changes. Null or false
    // does nothing; true shows the toast and leaves the screen.
    LaunchedEffect(uiState.successAddingBaby) {
        if (uiState.successAddingBaby == true){
            Toast.makeText(context, "Baby added successfully", Toast.LENGTH_SHORT).show()
            onBack()
        }
    }


    // Holds the photo source used on submit, either the camera target URI or a gallery URI.
    // Without it, pressing Add Baby sends nothing.
    var capturedImageUri by remember {
        mutableStateOf<Uri?>(null)
    }

    // TakePicture writes into the given URI and reports only whether it succeeded. On success the
    // fixed URI is stored both locally and in the view model; a cancelled capture leaves the
    // previous photo in place.
    val launcher = rememberLauncherForActivityResult(contract =
    ActivityResultContracts.TakePicture()
    ) {
        if (it) {
            capturedImageUri = uri
            viewModel.setAddBabyImageUri(uri)
        }
    }

    // Runs only when the camera permission was missing at click time. If it is granted, the camera
    // is launched right away with the same target URI.
    val permissionLauncher = rememberLauncherForActivityResult(contract =
    ActivityResultContracts.RequestPermission()) {
            isGranted: Boolean ->
        if (isGranted) {
            // Take picture
            Toast.makeText(context, "Permission Granted", Toast.LENGTH_SHORT).show()
            launcher.launch(uri)

        } else {
            Toast.makeText(context, "Permission Denied", Toast.LENGTH_SHORT).show()
        }



    }


    // The picked URI is null when the user backs out of the picker, and then nothing changes.
    val galleryLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia()
    ) { uri ->
        uri?.let {
            // Updates both the view model's URI and capturedImageUri.
            capturedImageUri = it
            viewModel.setAddBabyImageUri(uri)
        }
    }

    // The top bar's back action calls onBack directly, without checking for unsaved input.
    Scaffold(
        topBar = {
            Material3CenterTopBar("Add New Baby") {
                onBack()
            }

        }
    ) {paddingValues ->
        Surface(
            modifier = Modifier
                .fillMaxSize()
        )  {
            // The Box stacks the scrolling form and the loading overlay, so the overlay can cover
            // the whole form.
            Box(
                modifier = Modifier
                    .fillMaxSize()

            ){
                // The scaffold padding is applied inside the scroll. animateContentSize smooths
                // the jumps when the photo or the second parent card appears.
                Column (
                    modifier = Modifier
                        .animateContentSize(animationSpec = tween(350,easing = LinearOutSlowInEasing))
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(paddingValues),
                      horizontalAlignment = Alignment.CenterHorizontally
                ){

                    // The preview reads babyImageUri from the view model state, not the local
                    // capturedImageUri. Both are set together by the camera and gallery callbacks.
                    if (uiState.babyImageUri != null) {
                        Image(
                            painter = rememberAsyncImagePainter(uiState.babyImageUri),
                            contentDescription = "Captured image",
                            modifier = Modifier
                                .size(300.dp)
                                .padding(16.dp)
                                .clip(shape = CircleShape),
                            contentScale = ContentScale.Crop
                        )
                    }


                    // This only sets the popup flag in the view model. The popup itself is drawn
                    // further down, outside the Box.
                    Button(onClick = {

                       viewModel.setImagePopupVisibility(true)

                    }) {
                        Text(text = if (uiState.babyImageUri == null) "Select Image" else "Select another Image")
                    }

                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The first card is hidden while members load, so it never shows a partial
                        // list.
                        if (!uiState.loadingMembers) {
                              // Picking a parent toggles the expanded flag. Because the card was
                              // open, this closes it.
                              SelectParentExpandableCard(
                                  isExpanded = openParentsExpanded,
                                  onExpandedState = { openParentsExpanded = !openParentsExpanded },
                                  onParentSelect = {  selctedId->
                                      viewModel.setSelectedParentOne(selctedId)
                                      openParentsExpanded = !openParentsExpanded
                                      },
                                  loopMemberV2 = uiState.loopMembersList
                              )


                        }
                        // The optional second parent appears only after a first parent is chosen.
                        if (!uiState.loadingMembers && uiState.selectedParentOne.isNotEmpty()){
                            Column(
                                verticalArrangement = Arrangement.spacedBy(5.dp),
                                horizontalAlignment = Alignment.Start
                            ){
                                Text(text = "Add a parent(optional)", style = MaterialTheme.typography.labelLarge)

                                SelectParentExpandableCard(
                                    isExpanded = openParentsExpandedTwo,
                                    onExpandedState = { openParentsExpandedTwo = !openParentsExpandedTwo },
                                    onParentSelect = { selectedId ->
                                        viewModel.setSelectedParentTwo(selectedId)
                                        openParentsExpandedTwo = !openParentsExpandedTwo
                                    },
                                    loopMemberV2 = uiState.loopMembersList.filter {
                                        // Removes the first parent from the choices by comparing
                                        // the stringified user id to selectedParentOne. A member
                                        // whose user is null yields the string "null", so that
                                        // member stays in the list unless the first selection is
                                        // also "null".
                                        it.user?.id.toString() != uiState.selectedParentOne
                                    },
                                )

                            }
                        }

                        // The name is sent to the view model on every keystroke and shown from
                        // uiState, so the field shows only what the view model stores.
                        OutlinedTextField(
                            value = uiState.babyName,
                            onValueChange = {
                                viewModel.onBabyNameChange(it)
                            },
                            shape = RoundedCornerShape(16.dp),
                            singleLine = true,
                            label = {
                                Text(text = "Baby Name(required)")
                            },
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedBorderColor = MaterialTheme.colorScheme.primary
                            ),
                            modifier = Modifier
                                .fillMaxWidth()

                        )

                        // The selector only shows the formatted date and time strings. Clicks set
                        // the dialog flags in the view model, and the dialogs below react to those
                        // flags.
                        AddBabyDateTimeSelector(
                            displayDate = uiState.babyBirthDate,
                            displayTime = uiState.babyBirthTime,
                            onDateClick = {
                                viewModel.setDatePicker(true)
                            },
                            onTimeClick = {
                                viewModel.setTimePicker(true)
                            }
                        )



                        // The checks run in order: a missing first parent is reported first, then
                        // identical parents. An empty second parent differs from any chosen first
                        // parent, so it passes.
                        Button(
                            shape = RoundedCornerShape(16.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = MaterialTheme.colorScheme.primary,
                                contentColor = Color.White
                            ),
                            onClick = {
                                if (uiState.selectedParentOne.isEmpty()) {
                                    Toast.makeText(
                                        context,
                                        "Please select a parent",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else if (uiState.selectedParentOne == uiState.selectedParentTwo) {
                                    Toast.makeText(
                                        context,
                                        "Parents cannot be same",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {

                                    // addNewBaby is called only inside this block, so submission
                                    // runs only when capturedImageUri is set, which the camera or
                                    // gallery result does.
                                    capturedImageUri?.let {
                                        // The file name is fixed, so each submission overwrites
                                        // the previous copy in the app's cache directory.
                                        val imageFile =
                                            File(context.cacheDir, "captured_image.jpg")
                                        // Opening the stream works for both the FileProvider URI
                                        // and a gallery URI. If the resolver returns null, no copy
                                        // is made, and addNewBaby still receives the file path as
                                        // it stands.
                                        context.contentResolver.openInputStream(it)
                                            ?.use { inputStream ->
                                                imageFile.outputStream().use { outputStream ->
                                                    inputStream.copyTo(outputStream)
                                                }
                                            }

                                        // The birth moment comes from uiState.calendar. The date
                                        // and time dialogs mutate that calendar in place, so it
                                        // carries whatever was last picked, or its initial value
                                        // for any field not picked.
                                        viewModel.addNewBaby(
                                            imageFile,
                                            uiState.calendar.toInstant().epochSecond
                                        )
                                    }
                                }
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                        ) {
                            // Button label. Its padding enlarges the button's touch area.
                            Text(text  = "Add Baby", modifier = Modifier.padding(8.dp))
                        }


                    }




                }

                // whole screen loading
                if (uiState.loadingMembers || uiState.loadingCurrentLoopId || uiState.loadingAddBaby) {
                    // The half-transparent surface sits over the form while members, the current
                    // loop id, or the add request are loading. It blocks interaction until all
                    // three flags are false.
                    Surface(
                        modifier = Modifier
                            .fillMaxSize(),
                        color = MaterialTheme.colorScheme.surface.copy(
                            alpha = 0.5f
                        )
                    ) {
                        // The indicator sits in the Surface's default top-start position.
                        CircularProgressIndicator()
                    }
                }



            }

            // select image from popup
            if (uiState.selectImagePopup){
                // Both choices hide the popup right after launching, so it does not reappear when
                // the camera, permission prompt or picker returns.
                SelectImagePopup(
                    onDismiss = {
                        viewModel.setImagePopupVisibility(false)
                                       },
                    onCameraClick = {
                        // Check if camera permission is granted
                        val permission = ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.CAMERA
                        )

                        if (permission == PackageManager.PERMISSION_GRANTED) {
                            // Launch camera if permission is granted
                            launcher.launch(uri)
                        } else {
                            // Request permission if not granted
                            permissionLauncher.launch(Manifest.permission.CAMERA)
                        }

                        // Dismiss the popup after selection
                        viewModel.setImagePopupVisibility(false)
                    
                    },
                    onGalleryClick = {
                        // Launch gallery picker
                        galleryLauncher.launch(
                            PickVisualMediaRequest(
                                ActivityResultContracts.PickVisualMedia.ImageOnly
                            )
                        )

                        // Dismiss the popup after selection
                        viewModel.setImagePopupVisibility(false)
                    }
                )
            }

            // The dialog is shown while openDatePicker is true. Selecting, cancelling and
            // dismissing all clear the flag.
            if (uiState.openDatePicker){
                // Day, month and year are written into the shared calendar, and the view model
                // only gets the formatted string. Calendar.MONTH counts from 0, so the callback's
                // month is reduced by one: a month of 3 is stored as 2. Hour and minute are left
                // unchanged.
                DatePickerDialogGenericM3(
                    onDismiss = {
                        viewModel.setDatePicker(false)
                    },
                    onDateSelected = { milliDate , formattedDate, date, month, year ->
                        uiState.calendar.set(Calendar.DAY_OF_MONTH, date)
                        uiState.calendar.set(Calendar.MONTH, month - 1)
                        uiState.calendar.set(Calendar.YEAR, year)


                        viewModel.onBabyBirthDateChange(formattedDate)
                        viewModel.setDatePicker(false)
                    },
                    onCancel = {
                        viewModel.setDatePicker(false)
                    },
                    datePickerState = datePickerState
                )

            }

            // The time dialog uses the same flag pattern as the date dialog. Confirming writes
            // into the same calendar, so date and time can be picked in either order.
            if (uiState.openTimePicker){
                // HOUR_OF_DAY takes the 0–23 hour, so 2 PM is stored as 14. The string shown to
                // the user is produced from the calendar after that write, which keeps the
                // displayed value and the submitted epoch seconds in line.
                TimePickerDialogM3(
                    onDismiss = {
                        viewModel.setTimePicker(false)

                    },
                    onConfirm = {
                        uiState.calendar.apply {
                            set(Calendar.HOUR_OF_DAY, timePickerState.hour)
                            set(Calendar.MINUTE, timePickerState.minute)
                        }


                        // Format the selected time
                        val formattedTime = dateFormat.format(uiState.calendar.time)
                        viewModel.onBabyBirthTimeChange(formattedTime)

                        viewModel.setTimePicker(false)
                    }
                ) { displayMode ->
                    AnimatedContent(
                        targetState = displayMode == DisplayMode.Input,
                        label = "Time picker animation"
                    ) { isInputMode ->
                        if (isInputMode) {
                            // The keyboard entry mode and the clock dial share one state, so
                            // switching modes keeps the chosen hour and minute.
                            TimeInput(state = timePickerState)
                        } else {
                            // Dial mode, shown when the dialog's display mode is not Input.
                            // AnimatedContent animates the switch between the two modes.
                            TimePicker(state = timePickerState)
                        }
                    }
                }



            }






        }
    }


}
