/*
 * Builds the Compose screen for editing a baby, backed by EditBabyViewModel flows for the form
 * fields, parent choices, picker visibility and request status. On first composition it asks the
 * view model for loop members and the current loop id, then passes the collected State holders,
 * picker states and launchers to EditBabyScreenContent. A photo comes from one of two paths.
 * Either a permission request leads to the camera writing into a FileProvider URI, or the media
 * picker returns a URI, and both end in setBabyImageUri. Update and delete outcomes show toasts,
 * and a success sends the user to the dashboard. Two stateless helpers draw the parent picker card
 * and the date/time cards.
 */
package com.alnevex.loop.screens.baby

import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Card
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.alnevex.loop.components.createImageFile
import com.alnevex.loop.data.responsemodels.responseModelsV2.LoopMemberV2
import com.alnevex.loop.nestedNavigation.NestedScreen
import com.alnevex.loop.viewmodels.EditBabyViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Holds no form data itself: each value is read from the view model's flows, and the only local
 * state is UI bookkeeping (expansion flags, picker states, the photo file).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditBabyScreen(
    navController: NavHostController,
    viewModel: EditBabyViewModel
) {
    // Used for toasts, for creating the photo file and for building its FileProvider URI.
    val context = LocalContext.current

    // The picker states are hoisted to this level, so a picker dialog opened inside the content
    // keeps its selection across recompositions.
    val timePickerState = rememberTimePickerState()

    val datePickerState = rememberDatePickerState()
    // Two independent expansion flags, both starting false, handed to the content next to
    // selectedParentOne and selectedParentTwo.
    val expandedState = remember {
        mutableStateOf(false)
    }

    val expandedStateTwo = remember {
        mutableStateOf(false)
    }

    // The 24-hour "HH:mm" pattern formats a picked time as, for example, 14:05. It is remembered,
    // so the formatter is built once with the default locale at first composition.
    val formatter = remember { SimpleDateFormat("HH:mm", Locale.getDefault()) }
    // Remembered, so a picked date and time survive recomposition.
    val calendar = remember { Calendar.getInstance() }

    // The Unit key makes this run once when the screen enters composition, not again on
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.getMembersV2()
        viewModel.setCurrentLoopId()
    }

    // Flows read with collectAsStateWithLifecycle stop collecting while the lifecycle is below
    // STARTED. Those read with collectAsState keep collecting for as long as the screen is
    // composed.
    val isOpenDatePickers = viewModel.openDatePicker.collectAsState()
    val isOpenTimePicker = viewModel.openTimePicker.collectAsState()
    val selectImagePopup = viewModel.selectImagePopup.collectAsState()
    val loadingMembers = viewModel.loadingMembers.collectAsState()
    val loopMembers = viewModel.loopMembers.collectAsStateWithLifecycle()
    val selectedParentOne = viewModel.selectedParentOne.collectAsStateWithLifecycle()
    val selectedParentTwo = viewModel.selectedParentTwo.collectAsStateWithLifecycle()
    val babyName = viewModel.babyName.collectAsState()
    val babyBirthDate = viewModel.babyDateOfBirth.collectAsStateWithLifecycle()
    val babyBirthTime = viewModel.birthTime.collectAsStateWithLifecycle()
    val birthTimestamp by viewModel.birthDatestamp.collectAsState()
    val birthDateTimestamp by viewModel.birthTimestamp.collectAsState()
    val testTime by viewModel.testTime.collectAsState()
    val testDate by viewModel.testDate.collectAsState()
    val isDateModified = viewModel.birthDateModified.collectAsState()
    val isTimeModified = viewModel.birthTimeModified.collectAsState()
    val isLoadingUpdate = viewModel.loadingUpdateBaby.collectAsState()
    val successBabyUpdate by viewModel.successBabyUpdate.collectAsState()
    val errorBabyUpdate by viewModel.errorBabyUpdate.collectAsState()
    val loadingBabyDelete = viewModel.loadingDeleteBaby.collectAsStateWithLifecycle()
    val successBabyDelete by viewModel.successDeleteBaby.collectAsStateWithLifecycle()
    val errorBabyDelete by viewModel.errorDeleteBaby.collectAsStateWithLifecycle()


    // Toast posted for resp - success/failure
    LaunchedEffect(successBabyUpdate) {
        // The effect restarts only when the flag changes. The toast and navigation therefore fire
        // on a false-to-true change and are not repeated while the flag stays true.
        if(successBabyUpdate){
            Toast.makeText(context, "Baby updated successfully", Toast.LENGTH_SHORT).show()
            navController.navigate(NestedScreen.MainScreen.Dashboard.route){
                popUpTo(0) {
                    inclusive = true
                }
            }
        }
    }

    // An error only shows a toast and does not navigate, so the form stays open with its values
    // for another attempt.
    LaunchedEffect(errorBabyUpdate) {
        if(errorBabyUpdate){
            Toast.makeText(context, "Error updating baby", Toast.LENGTH_SHORT).show()
        }
    }

    // Toast posted for resp - success/failure
    LaunchedEffect(successBabyDelete) {
        // This mirrors the update success handling, so a deleted baby also leaves the user on the
        // dashboard.
        if(successBabyDelete){
            Toast.makeText(context, "Baby deleted successfully", Toast.LENGTH_SHORT).show()
            navController.navigate(NestedScreen.MainScreen.Dashboard.route){
                popUpTo(0) {
                    inclusive = true
                }
            }
        }
    }

    // Like the update error, a failed delete leaves the user on this screen.
    LaunchedEffect(errorBabyDelete) {
        if(errorBabyDelete){
            Toast.makeText(context, "Error occurred: Try again or later ", Toast.LENGTH_SHORT).show()
        }
    }

    // Image capture/upload
    val file = remember { context.createImageFile() }

    // FileProvider.getUriForFile throws IllegalArgumentException unless this authority matches a
    // provider declared for the app and the file lies in one of its configured paths.
    val authority = "com.alnevex.loop.provider"

    // This is recomputed on every recomposition, but from the remembered file, so it keeps
    // pointing at the same file the camera writes into.
    var uri = FileProvider.getUriForFile(
        context,
        authority,
        file
    )

    // Starts as Uri.EMPTY and is replaced only after a capture reports success.
    val capturedImageUri = remember {
        mutableStateOf<Uri>(Uri.EMPTY)
    }

    // TakePicture writes the image into the URI passed to launch and returns only a boolean. The
    // URI itself is what gets stored when the result is true.
    val cameraLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { success ->
            if (success) {
                // Use the URI of the image
                capturedImageUri.value = uri
                viewModel.setBabyImageUri(uri!!)
            }
        }

    // Whatever permission the content passes to launch is requested here. The camera opens only
    // from the granted branch, so a denial never starts a capture.
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = { isGranted ->
            if (isGranted) {
                Toast.makeText(context, "Permission Granted", Toast.LENGTH_SHORT).show()
                // The camera is launched with the same URI that the camera callback later stores,
                // so the stored URI points at the captured image.
                cameraLauncher.launch(uri)
            } else {
                Toast.makeText(context, "Permission Denied", Toast.LENGTH_SHORT).show()
            }
        })

    // PickVisualMedia returns null when the user backs out without choosing. Only a real selection
    // reaches the view model, where it takes the same setBabyImageUri path as a camera photo.
    val imagePicker = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia(),
        onResult = { uri: Uri? ->
            if (uri != null) {
                viewModel.setBabyImageUri(uri)
            }
        })

    // Both launchers write through setBabyImageUri, so this reflects whichever source produced an
    // image last.
    val babyImageUri = viewModel.babyImageUri.collectAsState()

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text("Edit Baby") },
                navigationIcon = { EditBabyScreenNavigationIcon(navController, viewModel) }
            )
        }
    ) { innerPadding ->
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
        ) {
            // The content receives State holders instead of plain values, so the reads, and the
            // recompositions they cause, happen inside the content.
            EditBabyScreenContent(
                datePickerState,
                viewModel,
                babyImageUri,
                loadingMembers,
                loopMembers,
                expandedState,
                selectedParentOne,
                expandedStateTwo,
                babyName,
                babyBirthDate,
                babyBirthTime,
                context,
                calendar,
                selectedParentTwo,
                isDateModified,
                isTimeModified,
                isOpenDatePickers,
                isOpenTimePicker,
                timePickerState,
                formatter,
                selectImagePopup,
                cameraLauncher,
                uri,
                permissionLauncher,
                imagePicker,
                isLoadingUpdate,
                loadingBabyDelete
            )
        }
    }
}

/**
 * Shows the current parent name on a tappable card and, while isExpanded is true, a list of loop
 * members under it. Expansion is owned by the caller: a card tap only calls onExpandedState, and a
 * member tap updates the shown name and calls onParentSelect with the member's user id as text.
 */
@Composable
fun UpdateParentExpandableCard(
    isExpanded: Boolean,
    onExpandedState: () -> Unit,
    onParentSelect: (String) -> Unit,
    loopMemberV2: List<LoopMemberV2>,
    selectedParent: String
) {
    // Seeded from selectedParent only on first composition. A later change to selectedParent does
    // not reach the card, and only a member tap replaces the text.
    val defaultCardText = remember {
        mutableStateOf(selectedParent)
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(5.dp)
    ) {
        // animateContentSize animates the card's height over 300 ms when the member list appears
        // or disappears.
        Card(
            onClick = {
                onExpandedState()
            },
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize(
                    animationSpec = tween(
                        durationMillis = 300,
                        easing = LinearOutSlowInEasing
                    )
                )
        ) {
            Column(
                Modifier.fillMaxWidth()
            ) {
                Column(
                    Modifier
                        .fillMaxWidth()
                        .padding(16.dp)
                ) {
                    Row(
                        Modifier
                            .fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Text(
                            text = defaultCardText.value,
                            style = MaterialTheme.typography.displayMedium
                        )
                        Icon(
                            imageVector = Icons.Default.ArrowDropDown,
                            contentDescription = "dropdown_arrow"
                        )
                    }

                }
                // A member tap does not change isExpanded, so the list stays open unless the
                // caller closes it from onParentSelect or onExpandedState.
                if (isExpanded) {
                    Column(
                        Modifier
                            .fillMaxWidth()
                    ) {
                        // Dividers are drawn between rows only. With three members, rows 0 and 1
                        // get one and row 2 does not.
                        loopMemberV2.forEachIndexed { index, it ->
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable {
                                        // When user is null, the name shown is empty and
                                        // toString() passes the text "null" to onParentSelect.
                                        defaultCardText.value = it.user?.name ?: ""
                                        onParentSelect(it.user?.id.toString())
                                    }
                            ) {
                                Text(
                                    text = it.user?.name ?: "",
                                    modifier = Modifier
                                        .padding(16.dp),
                                    style = MaterialTheme.typography.bodyMedium
                                )
                                if (index != loopMemberV2.size - 1) {
                                    HorizontalDivider(modifier = Modifier.fillMaxWidth())
                                }
                            }
                        }
                    }
                }
            }

        }
    }
}

/**
 * Stateless row of two cards that shows pre-formatted date and time strings and reports taps
 * through onDateClick and onTimeClick, which leaves opening the pickers to the caller.
 */
@Composable
fun UpdateBabyDateTimeSelector(
    displayDate: String,
    displayTime: String,
    onDateClick: () -> Unit,
    onTimeClick: () -> Unit
){
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(5.dp)
    ) {
        Text(text = "Birth Date/Time", style = MaterialTheme.typography.labelLarge)
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.End
        ) {
            Card(
                onClick = {
                    onDateClick()
                }
            ) {
                Text(
                    text = displayDate,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)
                )

            }
            Spacer(modifier = Modifier.width(16.dp))
            Card(
                onClick = {
                    onTimeClick()
                }
            ) {
                Text(
                    text = displayTime,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)
                )

            }
        }
    }
}
