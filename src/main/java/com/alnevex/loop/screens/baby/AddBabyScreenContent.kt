/*
 * Renders the add-baby form: a picture picker, one or two parent selectors, a name field, birth
 * date and time selectors, a submit button, and dialogs whose visibility is driven by flags in the
 * observed ui state. Every displayed value is read from uiState, and every edit is passed to
 * AddBabyLogViewModel, which is expected to update that state so the screen recomposes. The
 * caller's Calendar collects the date from the date dialog and the time from the time dialog, and
 * its epoch seconds are sent when the button is pressed. The camera, permission and gallery
 * launchers are created by the caller and are only launched here.
 */
package com.alnevex.loop.screens.baby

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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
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
import com.alnevex.loop.uiStates.AddBabyUiState
import com.alnevex.loop.viewmodels.AddBabyLogViewModel
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Stateless body of the add-baby screen, so all state (picker states, the two card-expansion
 * flags, the Calendar, the formatter and the launchers) must be remembered by the caller to
 * survive recomposition; expandedState drives the first parent card and expandedStateTwo the
 * second.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun AddBabyScreenContent(
    datePickerState: DatePickerState,
    viewModel: AddBabyLogViewModel,
    uiState: State<AddBabyUiState>,
    expandedState: MutableState<Boolean>,
    expandedStateTwo: MutableState<Boolean>,
    context: Context,
    calendar: Calendar,
    timePickerState: TimePickerState,
    formatter: SimpleDateFormat,
    cameraLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
    cameraFileUri: Uri,
    cameraPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    imagePicker: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
) {
        // The Box stacks the loading overlay at the bottom over the scrolling column, so the
        // overlay covers the whole form rather than taking a slot in the column.
        Box(
            modifier =
                Modifier
                    .fillMaxSize(),
        ) {
            Column(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .padding(horizontal = 16.dp)
                        .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Tapping the picture only raises the selectImagePopup flag through the view
                // model; the chosen image comes back through the launchers and appears here via
                // babyImageUri.
                BabyProfilePicturePicker(
                    onClick = { viewModel.openSelectImagePopup() },
                    uri = uiState.value.babyImageUri,
                )
                // Parent One Members
                if (!uiState.value.loadingMembers) {
                    // Hidden while members load. Picking a parent toggles the expansion flag, so a
                    // card opened for the choice collapses right after it.
                    SelectParentExpandableCard(
                        isExpanded = expandedState.value,
                        onExpandedState = { expandedState.value = !expandedState.value },
                        onParentSelect = {
                            expandedState.value = !expandedState.value
                            viewModel.onSelectedParentOneChange(it)
                        },
                        loopMemberV2 = uiState.value.loopMembersList,
                    )
                }

                // Parent Two Members
                if (!uiState.value.loadingMembers && uiState.value.selectedParentOne.isNotEmpty()) {
                    // The optional second parent appears only after a first parent id has been
                    // stored, so clearing parent one also hides this selector.
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.spacedBy(5.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The label and card share a start-aligned column spaced 5dp apart,
                        // tighter than the 16dp spacing of the outer form.
                        Text(
                            "Add a parent(optional)",
                            style = MaterialTheme.typography.labelLarge,
                        )
                        // The view model is updated before the card is toggled; the order has no
                        // effect here, because both run in the same click.
                        SelectParentExpandableCard(
                            isExpanded = expandedStateTwo.value,
                            onExpandedState = { expandedStateTwo.value = !expandedStateTwo.value },
                            onParentSelect = {
                                viewModel.onSelectedParentTwoChange(it)
                                expandedStateTwo.value = !expandedStateTwo.value
                            },
                            loopMemberV2 = uiState.value.loopMembersList.filter {
                                // Drops the member already chosen as parent one by comparing the
                                // stringified user id, so the second list cannot offer that
                                // person; e.g. members with ids 7 and 9 and selectedParentOne "7"
                                // leave only 9. A member with a null user stringifies to "null"
                                // and stays listed.
                                it.user?.id.toString() != uiState.value.selectedParentOne
                            },
                        )
                    }
                }

                // OutlinedTextField
                OutlinedTextField(
                    value = uiState.value.babyName,
                    onValueChange = { viewModel.onBabyNameChange(it) },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Baby Name") },
                    singleLine = true,
                    colors =
                        OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = MaterialTheme.colorScheme.primary,
                        ),
                    shape = RoundedCornerShape(16.dp),
                )

                // Date Time
                AddBabyDateTimeSelector(
                    uiState.value.babyBirthDate,
                    uiState.value.babyBirthTime,
                    { viewModel.openAddBabyBirthDatePicker() },
                    { viewModel.openAddBabyBirthTimePicker() },
                )

                // Button
                Button(
                    onClick = {
                        if (uiState.value.selectedParentOne == uiState.value.selectedParentTwo) {
                            // Plain equality of the two stored parent values, so any case where
                            // they match, including both holding the same unset value, blocks
                            // submission with this toast and nothing is sent.
                            Toast.makeText(
                                context,
                                "Parents cannot be same",
                                Toast.LENGTH_SHORT,
                            ).show()
                        } else {
                            // The timestamp is the Calendar's current instant in whole seconds. It
                            // holds the date and time set by the dialogs below; any field not
                            // touched by a dialog keeps the value the Calendar had when the caller
                            // created it.
                            viewModel.addBabyProfile(
                                context,
                                calendar.toInstant().epochSecond.toString(),
                            )
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    colors =
                        ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.colorScheme.primary,
                            contentColor = Color.White,
                        ),
                ) {
                    // The button stays enabled while loadingAddBaby is true; the overlay drawn
                    // over it is what blocks taps during the request.
                    Text("Add Baby")
                }

                // The dialog is composed only while openDatePicker is true, so closing it through
                // the view model removes it on the next recomposition.
                if (uiState.value.openDatePicker) {
                    // On selection, day, month and year are written into the shared Calendar and
                    // the formatted string goes to the view model for display. The month arrives
                    // 1-based, so intMonth 3 (March) is stored as 2. The picker is then closed.
                    BabyDatePickerDialog(
                        isOpen = uiState.value.openDatePicker,
                        onCancel = {
                            viewModel.closeAddBabyBirthDatePicker()
                        },
                        onDateSelected = { milliLong, formattedDate, intDayOfMonth, intMonth, intYear ->
                            // --- Calendar Date Set ---
                            calendar.set(Calendar.DAY_OF_MONTH, intDayOfMonth)
                            calendar.set(
                                Calendar.MONTH,
                                intMonth - 1,
                            ) // Calendar months are 0-indexed (0 for January, 11 for December)
                            calendar.set(Calendar.YEAR, intYear)
                            viewModel.onAddBabyBirthDateChange(formattedDate)
                            viewModel.closeAddBabyBirthDatePicker()
                        },
                        onDismiss = { viewModel.closeAddBabyBirthDatePicker() },
                        datePickerState = datePickerState,
                    )
                }

                // The time dialog follows the same open-flag pattern as the date dialog and reads
                // its values from the caller's timePickerState.
                if (uiState.value.openTimePicker) {
                    // On confirm, hour (0 to 23) and minute are copied into the Calendar, which is
                    // then made non-lenient so later field computation rejects out-of-range values
                    // instead of rolling them over. The display text is the Calendar time passed
                    // through the caller's formatter, so its pattern decides what the user sees,
                    // e.g. 14:05 or 2:05 PM.
                    TimePickerDialogM3(
                        onDismiss = {
                            viewModel.closeAddBabyBirthTimePicker()
                        },
                        onConfirm = {
                            // --- Calendar time Set ---
                            calendar.set(Calendar.HOUR_OF_DAY, timePickerState.hour)
                            calendar.set(Calendar.MINUTE, timePickerState.minute)
                            calendar.isLenient = false

                            val formattedTime = formatter.format(calendar.time)
                            viewModel.onAddBabyBirthTimeChange(formattedTime)
                            viewModel.closeAddBabyBirthTimePicker()
                        },
                    ) {
                        // Bound to the shared state so the dialog's confirm handler can read the
                        // picked hour and minute.
                        TimePicker(state = timePickerState)
                    }
                }

                // The source chooser is shown while selectImagePopup is true. Both the camera and
                // gallery handlers close it after launching. The gallery handler asks the system
                // photo picker for images only, and its result reaches the caller's imagePicker
                // callback.
                if (uiState.value.selectImagePopup) {
                    SelectImagePopup(
                        onDismiss = {
                            viewModel.closeSelectImagePopup()
                        },
                        onCameraClick = {
                            if (ContextCompat.checkSelfPermission(
                                    context,
                                    android.Manifest.permission.CAMERA,
                                ) ==
                                PackageManager.PERMISSION_GRANTED
                            ) {
                                // With CAMERA granted, the capture is written to the
                                // caller-provided cameraFileUri; the launcher's Boolean result
                                // reports whether a picture was saved there.
                                cameraLauncher.launch(cameraFileUri)
                            } else {
                                // Without the permission, only the runtime request is made and no
                                // capture starts from this tap.
                                cameraPermissionLauncher.launch(
                                    android.Manifest.permission.CAMERA,
                                )
                                // The toast tells the user to grant access, since this branch
                                // opened the permission request instead of the camera.
                                Toast
                                    .makeText(
                                        context,
                                        "Allow camera permission to select an image",
                                        Toast.LENGTH_LONG,
                                    ).show()
                            }
                            viewModel.closeSelectImagePopup()
                        },
                        onGalleryClick = {
                            imagePicker.launch(
                                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly),
                            )
                            viewModel.closeSelectImagePopup()
                        },
                    )
                }
            }
            // The overlay shows during either the member load or the add request; its
            // half-transparent surface sits above the column and takes the touches.
            if (uiState.value.loadingMembers || uiState.value.loadingAddBaby) {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.surface.copy(alpha = 0.5f),
                ) {
                    CircularProgressIndicator()
                }
            }
        }
    }
