/*
 * Builds the add-parking-spot screen. It collects the view model's flows, sets up the camera,
 * permission and photo-picker launchers that send a chosen image URI back to the view model, and
 * passes all of it to AddParkingSpotDetailsContent inside a Scaffold. The top bar's back action
 * calls resetAddParkingSpotValues before popping, and DONE calls addParkingSpot. Two small
 * stateless composables follow: a transparent text field and a row with a notification icon and a
 * switch.
 */
package com.alnevex.loop.screens.places

import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.alnevex.loop.components.CenterTopBarPrimaryColor
import com.alnevex.loop.components.createImageFile
import com.alnevex.loop.viewmodels.AddParkingSpotViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Objects

@Composable
fun AddParkingSpotDetails(navController: NavHostController, viewModel: AddParkingSpotViewModel) {
    val context = LocalContext.current

    // LaunchedEffect keyed on Unit runs once when the screen enters composition, not on each
    // recomposition, so members are fetched once per visit.
    LaunchedEffect(Unit) {
        viewModel.getLoopMembersFromDatabase()
    }

    // These flows are read with an explicit initial value of false, which is what the screen sees
    // until the first emission.
    val loadingStateParking = viewModel.addParkingLoading.collectAsState(initial = false)
    val successStateParking = viewModel.successAddingParkingSpot.collectAsState(initial = false)

    val loopMembersLoading = viewModel.loadingLoopMembers.collectAsState()
    val membersList = viewModel.loopMembersFlow.collectAsState()


    val selectImagePopupState = viewModel.selectImagePopup.collectAsState()

    //Camera Launcher and Permissions
    val cameraFile = remember { context.createImageFile() }
    // The URI is remembered against cameraFile, so it is built once for the file created above.
    // FileProvider throws if no provider with this authority is declared.
    val cameraFileUri = remember(cameraFile) {
        FileProvider.getUriForFile(
            Objects.requireNonNull(context), "com.alnevex.loop.provider", cameraFile
        )
    }

    // TakePicture writes into the given URI and returns only a Boolean, so on success the same
    // cameraFileUri is handed to the view model. On cancel or failure nothing changes.
    val cameraLancher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.TakePicture()
    ) { success ->
        if (success) {
            viewModel.setParkingSpotImage(cameraFileUri)
        }
    }

    // When granted, this starts the camera at once, writing into cameraFileUri. When denied, it
    // only shows a toast.
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) {
        if (it) {
            Toast.makeText(context, "Permission Granted", Toast.LENGTH_SHORT).show()
            cameraLancher.launch(cameraFileUri)
        } else {
            Toast.makeText(context, "Permission Denied", Toast.LENGTH_SHORT).show()
        }
    }


    // PickVisualMedia returns null when the user backs out, so only a real selection reaches the
    // view model.
    val imagePickerLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia()
    ) { uri ->
        if (uri != null) {
            viewModel.setParkingSpotImage(uri)
        }
    }

    // collectAsStateWithLifecycle pauses collection while the lifecycle is below STARTED.
    val currentUserId = viewModel.currentUserId.collectAsStateWithLifecycle()
    val parkingImgUri = viewModel.parkingImgUri.collectAsStateWithLifecycle()
    val parkingNotes = viewModel.parkingNotes.collectAsStateWithLifecycle()
    val parkingDueDateMillis = viewModel.parkingDueDate.collectAsStateWithLifecycle()
    val parkingDueTime = viewModel.parkingDueTime.collectAsStateWithLifecycle()
    val parkingMeterNotification = viewModel.parkingMeterNotification.collectAsStateWithLifecycle()
    val parkingDelete = viewModel.parkingDelete.collectAsStateWithLifecycle()

    val selectedParkingMembers = viewModel.selectedMembersForParking.collectAsStateWithLifecycle()

    val openParkingDueDatePicker = viewModel.openDatePicker.collectAsStateWithLifecycle()
    val openParkingDueTimePicker = viewModel.openTimePicker.collectAsStateWithLifecycle()


    // Not remembered, so each recomposition gets a fresh Calendar set to the current time.
    val calendar = Calendar.getInstance()
    // This is a 12-hour pattern with an AM/PM marker; 14:05 formats as "02:05 PM" in an English
    // locale.
    val timeFormatter = remember { SimpleDateFormat("hh:mm a", Locale.getDefault()) }
    val datePickerState = rememberDatePickerState()
    val timePickerState = rememberTimePickerState()

    // Back calls resetAddParkingSpotValues before popBackStack, so the reset runs while this
    // screen is still current.
    Scaffold(topBar = {
        CenterTopBarPrimaryColor(
            title = "Add Parking Spot",
            onBack = {
                viewModel.resetAddParkingSpotValues()
                navController.popBackStack()
            },
            actionTitle = "DONE",
            onActionClick = {
                viewModel.addParkingSpot()
            }
        )
    }) {
        // padding(it) applies the Scaffold's inner padding so the content starts below the top
        // bar.
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .padding(it), color = MaterialTheme.colorScheme.primary
        ) {

            // State holders are passed rather than their values, so the content reads .value
            // itself and recomposes when they change.
            AddParkingSpotDetailsContent(
                loadingStateParking,
                selectImagePopupState,
                datePickerState,
                viewModel,
                parkingImgUri,
                parkingNotes,
                parkingDueDateMillis,
                parkingDueTime,
                parkingMeterNotification,
                parkingDelete,
                loopMembersLoading,
                membersList,
                currentUserId,
                selectedParkingMembers,
                successStateParking,
                navController,
                context,
                cameraLancher,
                cameraFileUri,
                permissionLauncher,
                imagePickerLauncher,
                openParkingDueDatePicker,
                openParkingDueTimePicker,
                calendar,
                timePickerState,
                timeFormatter
            )

        }
    }
}

@Composable
fun ParkingSpotTextField(
    labelText: String,
    value: String,
    onValueChange: (String) -> Unit,
    onTrailingClick: (() -> Unit)? = null,
) {
    // Both container colors are transparent so the field shows the surface behind it whether
    // focused or not.
    val transparentColors = TextFieldDefaults.colors(
        focusedContainerColor = Color.Transparent,
        unfocusedContainerColor = Color.Transparent
    )
    // ParkingSpotClearButton(onTrailingClick) is evaluated here and must return the trailing-icon
    // slot (a nullable composable lambda), not draw anything itself.
    TextField(
        modifier = Modifier.fillMaxWidth(),
        value = value,
        onValueChange = { onValueChange(it) },
        label = { Text(text = labelText) },
        trailingIcon = ParkingSpotClearButton(onTrailingClick),
        colors = transparentColors,
    )
}

/**
 * Stateless: the caller owns checked and must update it from onSwitchChange, or the switch will
 * not move.
 */
@Composable
fun ParkingSpotCard(checked: Boolean, text: String, onSwitchChange: (Boolean) -> Unit) {
    // SpaceBetween keeps the icon and label group at the start and pushes the switch to the end.
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Icon(
                imageVector = Icons.Outlined.Notifications,
                contentDescription = "notification icon",
                tint = MaterialTheme.colorScheme.primary
            )
            Text(text = text)
        }
        // When on, the thumb uses the primary color and the track uses primary at 50% alpha.
        Switch(
            checked = checked,
            onCheckedChange = { onSwitchChange(it) },
            colors = SwitchDefaults.colors(
                checkedThumbColor = MaterialTheme.colorScheme.primary,
                checkedTrackColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.5f)
            )
        )
    }
}
