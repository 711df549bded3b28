/*
 * Wraps the add-parking-spot details form in a full-size Material surface whose top corners are
 * rounded by 20 dp, like a panel rising from the bottom. It holds every piece of screen state,
 * each activity-result launcher, both picker states, the calendar and the time formatter as
 * constructor fields. It hands each of them, unchanged, to AddParkingSpotDetailsContent, and it
 * neither reads nor changes any of them itself. Because the class is a composable function type, a
 * caller builds it once with these references and invokes it wherever the sheet should appear.
 */
package com.alnevex.loop.screens.places

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Surface
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.UiComposable
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.alnevex.loop.data.responsemodels.UserList
import com.alnevex.loop.viewmodels.AddParkingSpotViewModel
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * The opt-in covers the experimental Material 3 date and time picker state types held as fields.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class AddParkingSpotSurface(
    private val addParkingLoading: State<Boolean>,
    private val selectImagePopup: State<Boolean>,
    private val datePickerState: DatePickerState,
    private val viewModel: AddParkingSpotViewModel,
    private val imageUri: State<Uri?>,
    private val parkingNotes: State<String>,
    private val parkingDueDate: State<String>,
    private val parkingDueTime: State<String>,
    private val parkingMeterNotification: State<Boolean>,
    private val parkingDelete: State<Boolean>,
    private val loadingMembers: State<Boolean>,
    private val membersList: State<List<UserList>>,
    private val currentUserId: State<String>,
    private val selectedMembers: State<List<String>>,
    private val successAddingParkingSpot: State<Boolean>,
    private val navController: NavHostController,
    private val context: Context,
    private val cameraLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
    private val cameraFileUri: Uri,
    private val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val imagePicker: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    private val openDatePicker: State<Boolean>,
    private val openTimePicker: State<Boolean>,
    private val calendar: Calendar,
    private val timePickerState: TimePickerState,
    private val timeFormatter: SimpleDateFormat
): @Composable @UiComposable () -> Unit {
    @Composable
    override fun invoke() {
        // Clip comes after fillMaxSize, so the rounding cuts the surface at its full size: only
        // the two top corners are curved, and the bottom corners stay square.
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
        ) {
            // States are forwarded as State holders rather than as their current values, so this
            // invoke never reads them and changes are picked up inside the details content. The
            // camera launcher takes a Uri and reports a Boolean, which is why the target
            // cameraFileUri travels with it; the permission launcher takes a permission string and
            // the image picker returns a nullable Uri.
            AddParkingSpotDetailsContent(
                addParkingLoading = addParkingLoading,
                selectImagePopup = selectImagePopup,
                datePickerState = datePickerState,
                viewModel = viewModel,
                imageUriState = imageUri,
                parkingNotesState = parkingNotes,
                parkingDueDateState = parkingDueDate,
                parkingDueTimeState = parkingDueTime,
                parkingMeterNotificationState = parkingMeterNotification,
                parkingDeleteState = parkingDelete,
                loadingMembers = loadingMembers,
                membersListState = membersList,
                currentUserIdState = currentUserId,
                selectedMembersState = selectedMembers,
                successAddingParkingSpot = successAddingParkingSpot,
                navController = navController,
                context = context,
                cameraLauncher = cameraLauncher,
                cameraFileUri = cameraFileUri,
                permissionLauncher = permissionLauncher,
                imagePicker = imagePicker,
                openDatePickerState = openDatePicker,
                openTimePickerState = openTimePicker,
                calendar = calendar,
                timePickerState = timePickerState,
                timeFormatter = timeFormatter
            )
        }
    }
}
