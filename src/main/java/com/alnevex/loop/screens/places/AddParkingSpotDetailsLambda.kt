/*
 * Renders the form for adding a parking spot: a photo box, a notes field, a due date/time row, two
 * switches and a list of members to share the spot with, followed by dialogs shown on top of it.
 * Data flows one way: every value is read from a State passed in by the caller, and every user
 * action goes to AddParkingSpotViewModel, so the screen changes only when those states change.
 * Photo capture runs through the passed-in permission, camera and picker launchers. The time
 * dialog writes into the shared Calendar and formats it with the given SimpleDateFormat. The
 * current user is listed first and skipped when the other members are listed.
 */
package com.alnevex.loop.screens.places

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.content.ContextCompat
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.alnevex.loop.R
import com.alnevex.loop.components.ArcRotationAnimation
import com.alnevex.loop.components.DatePickerDialogForPlacesModule
import com.alnevex.loop.components.InviteMembersCard
import com.alnevex.loop.components.SelectDateTimeUi
import com.alnevex.loop.components.SelectImagePopup
import com.alnevex.loop.components.TimePickerDialogM3
import com.alnevex.loop.data.responsemodels.UserList
import com.alnevex.loop.viewmodels.AddParkingSpotViewModel
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * This composable receives every State object and launcher from outside. Reading .value inside it
 * is what makes it recompose when those states change.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddParkingSpotDetailsContent(
    addParkingLoading: State<Boolean>,
    selectImagePopup: State<Boolean>,
    datePickerState: DatePickerState,
    viewModel: AddParkingSpotViewModel,
    imageUriState: State<Uri?>,
    parkingNotesState: State<String>,
    parkingDueDateState: State<String>,
    parkingDueTimeState: State<String>,
    parkingMeterNotificationState: State<Boolean>,
    parkingDeleteState: State<Boolean>,
    loadingMembers: State<Boolean>,
    membersListState: State<List<UserList>>,
    currentUserIdState: State<String>,
    selectedMembersState: State<List<String>>,
    successAddingParkingSpot: State<Boolean>,
    navController: NavHostController,
    context: Context,
    cameraLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
    cameraFileUri: Uri,
    permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    imagePicker: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    openDatePickerState: State<Boolean>,
    openTimePickerState: State<Boolean>,
    calendar: Calendar,
    timePickerState: TimePickerState,
    timeFormatter: SimpleDateFormat
) {

    // The whole form scrolls as one column. The conditional blocks after it sit outside this
    // column, so they are not laid out as part of the scrolled content.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(top = 22.dp)
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Row(
            modifier = Modifier.padding(horizontal = 18.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The whole 135dp box is the tap target. The same viewModel.selectImagePopup() call
            // also runs in every handler of the popup below, so it is used both when the popup is
            // opened and on each path that closes it.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(15.dp))
                    .height(135.dp)
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surfaceVariant)
                    .clickable { viewModel.selectImagePopup() },
                contentAlignment = Alignment.Center
            ) {
                // Until the ViewModel exposes a URI, a camera icon stands in for the photo.
                if (imageUriState.value == null) {
                    Icon(
                        imageVector = Icons.Filled.PhotoCamera,
                        contentDescription = "camera_icon"
                    )
                } else {
                    // avatar_1 is used both as the placeholder while loading and as the fallback
                    // when the URI cannot be loaded. Crop fills the box and cuts off the overflow
                    // instead of leaving empty bands.
                    AsyncImage(
                        model = ImageRequest.Builder(context = LocalContext.current)
                            .data(imageUriState.value) // Pass the URI directly
                            .crossfade(true)
                            .build(),
                        contentDescription = "user_profile_picture",
                        modifier = Modifier.fillMaxSize(),
                        placeholder = painterResource(R.drawable.avatar_1),
                        error = painterResource(R.drawable.avatar_1),
                        contentScale = ContentScale.Crop
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(25.dp))

        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Each keystroke goes to the ViewModel and comes back through parkingNotesState, so
            // the field shows new text only if the ViewModel updates that state.
            OutlinedTextField(
                value = parkingNotesState.value,
                onValueChange = { viewModel.setParkingNotes(it) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Parking SpotNotes (Optional)") },
                singleLine = true,
                shape = RoundedCornerShape(16.dp)
            )

            // This row only shows the current date and time strings. The pickers themselves are
            // the dialogs at the end, shown while openDatePickerState or openTimePickerState is
            // true.
            SelectDateTimeUi(
                selectedDate = parkingDueDateState.value,
                selectedTime = parkingDueTimeState.value,
                text = "Select Parking Meter Due Date/Time",
                onDateClick = { viewModel.openDatePicker() },
                onTimeClick = { viewModel.openTimePicker() }
            )

            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.Start
            ) {

                // The trailing lambda receives the new switch value and forwards it. The switch
                // always shows parkingMeterNotificationState rather than a local value.
                ParkingSpotCard(
                    checked = parkingMeterNotificationState.value,
                    text = "Parking Meter Notification",
                ) {
                    viewModel.setParkingMeterNotification(it)
                }

                HorizontalDivider(
                    modifier = Modifier
                        .fillMaxWidth()
                )

                // Works the same way as the card above, but is backed by parkingDeleteState and
                // setParkingDelete.
                ParkingSpotCard(
                    checked = parkingDeleteState.value,
                    text = "Delete Parking spot after 48h",
                ) {
                    viewModel.setParkingDelete(it)
                }

            }
        }

        // The full-width header uses the primary colour at 10% alpha.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.1f))
            ,
            contentAlignment = Alignment.TopStart
        ) {

            Row(
                modifier = Modifier.padding(16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = "SHARE PARKING LOCATION WITH",
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.titleMedium
                )

            }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // While loadingMembers is true, a spinner replaces the whole member list.
            if (loadingMembers.value) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 25.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The transition is remembered only while this branch is in composition, so it
                    // starts again each time members go back to loading.
                    val transition = rememberInfiniteTransition(label = "members loading..")
                    ArcRotationAnimation(transition)
                }

            } else {
                /*
                * here we pinned the current user id in the members list*/

                for (members in membersListState.value) {
                    // First pass: only entries whose user id, turned into text with toString(),
                    // equals currentUserIdState get a card, which pins the current user at the
                    // top.
                    if (members.user?.id.toString() == currentUserIdState.value) {
                        // Only this pinned card gets showSwitch = true and an onSwitchClick
                        // handler. Both onSwitchClick and checked(true) call addSelectedMember
                        // only when the id is not yet in selectedMembersState, so repeated taps
                        // send no second add for the same id.
                        InviteMembersCard(
                            members.user?.name ?: "",
                            members.user?.photoUrl.toString(),
                            showSwitch = true,
                            onSwitchClick = {
                                if (!selectedMembersState.value.contains(members.user?.id.toString())) {
                                    viewModel.addSelectedMember(members.user?.id.toString())
                                }
                            },
                            checked = { switchCheck ->
                                if (switchCheck) {
                                    if (!selectedMembersState.value.contains(members.user?.id.toString())) {
                                        viewModel.addSelectedMember(members.user?.id.toString())
                                    }
                                } else {
                                    // Likewise, removeSelectedMember is called only when the id is
                                    // currently selected.
                                    if (selectedMembersState.value.contains(members.user?.id.toString())) {
                                        viewModel.removeSelectedMember(members.user?.id.toString())
                                    }
                                }
                            }
                        )
                    }
                }

                // Second pass: everyone else, in the list's original order.
                membersListState.value.forEachIndexed { index, users ->
                    if (users.user?.id.toString() == currentUserIdState.value) {
                        // This works as a continue. The current user's entry was already drawn
                        // above, so it is skipped here.
                        return@forEachIndexed
                    }
                    // showDivider is false only for the last index of the full list. Because index
                    // also counts the skipped current-user entry, a list of three entries where
                    // index 2 is the current user still draws a divider under the card at index 1.
                    InviteMembersCard(
                        users.user?.name ?: "",
                        users.user?.photoUrl.toString(),
                        showSwitch = false,
                        checked = { switchCheck ->
                            if (switchCheck) {
                                // These cards have no onSwitchClick, so selection changes come
                                // only through checked, guarded the same way as the pinned card.
                                if (!selectedMembersState.value.contains(users.user?.id.toString())) {
                                    viewModel.addSelectedMember(users.user?.id.toString())
                                }
                            } else {
                                if (selectedMembersState.value.contains(users.user?.id.toString())) {
                                    viewModel.removeSelectedMember(users.user?.id.toString())
                                }
                            }
                        },
                        showDivider = index != membersListState.value.size - 1
                    )
                }
            }
        }
    }

    // While saving, a dialog covers the form. Back press and outside taps are disabled and
    // onDismissRequest does nothing, so it goes away only when addParkingLoading turns false.
    if (addParkingLoading.value) {
        // AddParkingSpotLoadingBox(successAddingParkingSpot, navController) returns a composable
        // lambda, which is called at once with () as the dialog content.
        Dialog(
            onDismissRequest = { },
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            ),
            content = { AddParkingSpotLoadingBox(successAddingParkingSpot, navController)() }
        )
    }
    if (selectImagePopup.value) {
        // After launching, every action makes the same viewModel.selectImagePopup() call that
        // onDismiss makes. The gallery action asks the system photo picker for images only.
        SelectImagePopup(
            onDismiss = {
                viewModel.selectImagePopup()
            },
            onCameraClick = {
                if (ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    // With CAMERA already granted, the camera launcher is started with
                    // cameraFileUri as its input.
                    cameraLauncher.launch(cameraFileUri)
                } else {
                    // Without the permission, this tap only requests CAMERA, and the camera is not
                    // started in this branch. The popup is closed afterwards in both branches.
                    permissionLauncher.launch(Manifest.permission.CAMERA)
                }
                viewModel.selectImagePopup()
            },
            onGalleryClick = {
                imagePicker.launch(
                    PickVisualMediaRequest(
                        ActivityResultContracts.PickVisualMedia.ImageOnly
                    )
                )
                viewModel.selectImagePopup()
            }
        )
    }

    // The surrounding if already gates the dialog, so show always receives true here. onConfirm
    // uses only its first argument, the date, and stores it before closing. Dismiss and cancel
    // only close the picker.
    if (openDatePickerState.value) {
        DatePickerDialogForPlacesModule(
            show = openDatePickerState.value,
            state = datePickerState,
            onDismiss = {
                viewModel.closeDatePicker()
            },
            onConfirm = { date, _, _, _ ->
                viewModel.setParkingDueDate(date)
                viewModel.closeDatePicker()
            },
            onCancel = {
                viewModel.closeDatePicker()
            }
        )
    }
    if (openTimePickerState.value) {
        // Only HOUR_OF_DAY and MINUTE of the shared calendar are overwritten, and its other fields
        // keep their values. For example, picking 14:05 sets them to 14 and 5, and the string
        // passed to setParkingDueTime then depends on timeFormatter's pattern. The content is the
        // lambda returned by TimePickerModeContent(timePickerState), called with the dialog's
        // argument.
        TimePickerDialogM3(
            onDismiss = {
                viewModel.closeTimePicker()
            },
            onConfirm = {
                calendar.set(Calendar.HOUR_OF_DAY, timePickerState.hour)
                calendar.set(Calendar.MINUTE, timePickerState.minute)

                calendar.isLenient = false

                //Convert to required format
                val time = timeFormatter.format(calendar.time)

                viewModel.setParkingDueTime(time)
                viewModel.closeTimePicker()
            },
            content = { TimePickerModeContent(timePickerState)(it) }
        )
    }
}
