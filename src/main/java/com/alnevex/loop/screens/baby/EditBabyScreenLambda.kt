/*
 * Draws the form for editing a baby's profile: photo, first and optional second parent chosen from
 * loop members, name, birth date and time, plus Save and Delete buttons and a dimmed overlay while
 * an update or deletion is running. Nearly all state is hoisted, so values are read from the State
 * parameters and changes go through EditBabyViewModel methods; only the two card expansion flags
 * are written here directly. The shared Calendar gathers the picked date and time, and Save reads
 * it back as epoch seconds. The date picker, time picker and image source popup are composed only
 * while their flags are true, and each one closes itself through the view model.
 */
package com.alnevex.loop.screens.baby

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.alnevex.loop.components.BabyDatePickerDialog
import com.alnevex.loop.components.SelectImagePopup
import com.alnevex.loop.components.TimePickerDialogM3
import com.alnevex.loop.data.responsemodels.responseModelsV2.LoopMemberV2
import com.alnevex.loop.viewmodels.EditBabyViewModel
import java.text.SimpleDateFormat
import java.util.Calendar

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun EditBabyScreenContent(
    datePickerState: DatePickerState,
    viewModel: EditBabyViewModel,
    babyImageUri: State<Uri?>,
    loadingMembers: State<Boolean>,
    loopMembers: State<List<LoopMemberV2>?>,
    expandedState: MutableState<Boolean>,
    selectedParentOne: State<String>,
    expandedStateTwo: MutableState<Boolean>,
    babyName: State<String>,
    babyBirthDate: State<String>,
    babyBirthTime: State<String>,
    context: Context,
    calendar: Calendar,
    selectedParentTwo: State<String>,
    isBirthDateModified: State<Boolean>,
    isBirthTimeModified: State<Boolean>,
    openDatePicker: State<Boolean>,
    openTimePicker: State<Boolean>,
    timePickerState: TimePickerState,
    formatter: SimpleDateFormat,
    selectImagePopup: State<Boolean>,
    cameraLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
    cameraFileUri: Uri,
    permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    imagePicker: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    isLoadingUpdate: State<Boolean>,
    isDeletingBaby: State<Boolean>,
) {
        
        // Box lets the loading overlay be drawn after the form so it stacks above it, covering the
        // same full-size area.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // The form scrolls vertically because the two parent cards, the fields and the buttons
            // can exceed the screen height.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Tapping the picture only opens the source popup; the chosen image comes back to
                // the caller through babyImageUri.
                BabyProfilePicturePicker(
                    onClick = { viewModel.openSelectImagePopup() },
                    uri = babyImageUri.value
                )

                // Show Parent Options
                if (!loadingMembers.value) {
                    // The card is skipped while loopMembers is null even if loading has finished.
                    // Choosing a parent flips expandedState again, so the card that was expanded
                    // for the choice collapses.
                    loopMembers.value?.let { loopMembers ->
                        UpdateParentExpandableCard(
                            isExpanded = expandedState.value,
                            onExpandedState = { expandedState.value = !expandedState.value },
                            onParentSelect = { onSelectedParentId ->
                                viewModel.setParentOne(onSelectedParentId)
                                expandedState.value = !expandedState.value
                            },
                            loopMemberV2 = loopMembers,
                            selectedParent = selectedParentOne.value,
                        )
                    }
                }

                // The second parent section appears only once members are loaded and a first
                // parent is set, so the filter below always has a first parent to exclude.
                if (!loadingMembers.value && selectedParentOne.value.isNotEmpty()) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(5.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = "Add a parent(optional)",
                            style = MaterialTheme.typography.labelLarge
                        )
                        // Because member.user?.id.toString() yields "null" for a member without a
                        // user, such members are never removed by the filter unless
                        // selectedParentOne is itself "null".
                        loopMembers.value?.let { loopMembers ->
                            SelectParentExpandableCard(
                                isExpanded = expandedStateTwo.value,
                                onExpandedState = { expandedStateTwo.value = !expandedStateTwo.value },
                                onParentSelect = { onSelectedParentId ->
                                    viewModel.setParentTwo(onSelectedParentId)
                                    expandedStateTwo.value = !expandedStateTwo.value
                                },
                                // The first parent is not offered again as second parent
                                loopMemberV2 = loopMembers.filter { member ->
                                    member.user?.id.toString() != selectedParentOne.value
                                }
                            )
                        }
                    }
                }

                // Show babyName and babyDateTime details
                OutlinedTextField(
                    value = babyName.value,
                    onValueChange = { viewModel.setBabyName(it) },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Baby Name") },
                    singleLine = true,
                    shape = RoundedCornerShape(16.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = MaterialTheme.colorScheme.primary
                    ),
                )
                // Date and time are shown as the formatted strings the view model holds; the
                // lambdas open the matching dialogs.
                UpdateBabyDateTimeSelector(
                    babyBirthDate.value,
                    babyBirthTime.value,
                    { viewModel.openDatePicker() },
                    { viewModel.openTimePicker() }
                )

                // The branches run in order and only the first match acts. Equal parent ids are
                // rejected before any date check. If only one of date and time was changed, the
                // save is held back and the missing picker opens so the Calendar holds a full new
                // moment.
                Button(
                    onClick = {
                        if (selectedParentOne.value == selectedParentTwo.value) {
                            Toast.makeText(context, "Parents cannot be same", Toast.LENGTH_SHORT)
                                .show()
                        } else if (isBirthDateModified.value && isBirthTimeModified.value) {
                            // Both parts changed, so the Calendar now has the picked day, month,
                            // year, hour and minute; its instant goes out as a whole-second
                            // string.
                            viewModel.updateBabyDetails(calendar.toInstant().epochSecond.toString())
                        } else if (isBirthDateModified.value) {
                            Toast.makeText(context, "Please select birth time", Toast.LENGTH_SHORT)
                                .show()
                            viewModel.openTimePicker()
                        } else if (isBirthTimeModified.value) {
                            Toast.makeText(context, "Please select birth date", Toast.LENGTH_SHORT)
                                .show()
                            viewModel.openDatePicker()
                        } else {
                            // Neither part was changed in this session, so the Calendar's current
                            // instant is passed as a Double of epoch seconds to a separate view
                            // model path rather than to updateBabyDetails.
                            viewModel.convertOldBabyBirthTimeStamp(calendar.toInstant().epochSecond.toDouble())
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.primary,
                        contentColor = Color.White
                    )
                ) {
                    Text("Save")
                }

                // Deletion starts at once with no confirmation step here; isDeletingBaby then
                // drives the overlay.
                Button(
                    onClick = { viewModel.deleteBaby() },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFD11A2A),
                        contentColor = Color.White
                    )
                ) {
                    Text("Delete Baby")
                }

                // isOpen is always true inside this check, since the dialog is only composed while
                // the flag is set.
                if (openDatePicker.value) {
                    // The picker reports month as 1 to 12, while Calendar.MONTH counts from 0, so
                    // month - 1 is needed: a March pick of 3 stores 2, which is Calendar.MARCH.
                    // Hour and minute in the Calendar are left as they were.
                    BabyDatePickerDialog(
                        isOpen = openDatePicker.value,
                        onDismiss = { viewModel.closeDatePicker() },
                        onDateSelected = { milliDate: String, date: String, day: Int, month: Int, year: Int ->
                            calendar.set(Calendar.DAY_OF_MONTH, day)
                            calendar.set(Calendar.MONTH, month - 1)
                            calendar.set(Calendar.YEAR, year)
                            viewModel.setBabyDateOfBirth(date, milliDate)
                            viewModel.setBirthDateModified()
                            viewModel.closeDatePicker()
                        },
                        onCancel = { viewModel.closeDatePicker() },
                        datePickerState = datePickerState

                    )
                }
                if (openTimePicker.value) {
                    // Confirm copies the picker's 24-hour values into the Calendar, for example
                    // 14:30 sets HOUR_OF_DAY 14 and MINUTE 30, leaving the date fields untouched.
                    // Non-lenient mode makes later field resolution throw on out-of-range values
                    // instead of rolling them over. The view model gets the text from formatter
                    // plus the Calendar's milliseconds since the epoch as a string.
                    TimePickerDialogM3(
                        onDismiss = { viewModel.closeTimePicker() },
                        onConfirm = {
                            calendar.set(Calendar.HOUR_OF_DAY, timePickerState.hour)
                            calendar.set(Calendar.MINUTE, timePickerState.minute)
                            calendar.isLenient = false
                            val time = formatter.format(calendar.time)
                            viewModel.setBirthTime(time, calendar.time.time.toString())
                            viewModel.setBirthTimeModified()
                            viewModel.closeTimePicker()
                        }
                    ) {
                        TimePicker(state = timePickerState)
                    }
                }
                // The popup is closed after either choice, right after the matching launcher
                // starts.
                if (selectImagePopup.value) {
                    SelectImagePopup(
                        onDismiss = { viewModel.closeSelectImagePopup() },
                        onCameraClick = {
                            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                                // The photo is written to cameraFileUri, and the launcher's
                                // Boolean result says whether it was taken.
                                cameraLauncher.launch(cameraFileUri)
                            } else {
                                // Without the permission this click only asks for it; the camera
                                // is not opened in this branch.
                                permissionLauncher.launch(Manifest.permission.CAMERA)
                            }
                            viewModel.closeSelectImagePopup()
                        },
                        onGalleryClick = {
                            imagePicker.launch(
                                PickVisualMediaRequest(
                                    ActivityResultContracts.PickVisualMedia.ImageOnly
                                )
                            )
                            viewModel.closeSelectImagePopup()
                        }
                    )
                }
            }
            // The half-transparent surface is shown while either the update or the deletion flag
            // is true, above the form inside the same Box.
            if (isLoadingUpdate.value || isDeletingBaby.value) {
                Surface (
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.surface.copy(alpha = 0.5f)
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(50.dp),
                        color = MaterialTheme.colorScheme.primary,
                    )
                }
            }
        }
    }
