/*
 * Edits one to-do through CreateTodoViewModel: fields are read from createTodoUiState, and every
 * change goes back through a view-model setter. On entry it requests the loop members, and a toast
 * reports a member-loading error. The place row launches the Places autocomplete overlay, whose
 * result is stored as the selected place. The date and time dialogs open and close via flags in
 * the state, while their picker states live here. Repeat, Notes and Next hand navigation to the
 * caller's callbacks.
 */
package com.alnevex.loop.screens.todo

import android.app.Activity
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Notes
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.LocationOn
import androidx.compose.material.icons.outlined.Repeat
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TimeInput
import androidx.compose.material3.TimePicker
import androidx.compose.material3.DisplayMode
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.alnevex.loop.components.Material3CenterTopBar
import com.alnevex.loop.components.TimePickerDialogM3
import com.alnevex.loop.components.genericDateTimePicker.DatePickerDialogGenericM3
import com.alnevex.loop.viewmodels.CreateTodoViewModel
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * First step of creating or editing a to-do: name, due date and time, assignee, place,
 * notification and repeat. Repeat opens the frequency screen and Notes the notes step, which
 * holds the Create button. Every entry is written to the view model at once, so the later steps
 * and a return here see the same values.
 */
@Composable
fun CreateTodoScreenV2(
    onBack: () -> Unit,
    onNavigateToFrequency: () -> Unit,
    onNavigateToNotes: () -> Unit,
    viewModel: CreateTodoViewModel
) {
    val context = LocalContext.current
    val uiState by viewModel.createTodoUiState.collectAsStateWithLifecycle()

    // The members to assign the to-do to.
    LaunchedEffect(Unit) {
        // The effect is keyed on Unit, so members are requested once when the screen enters
        // composition, not on every recomposition.
        viewModel.getLoopMembersV2(context)
    }

    LaunchedEffect(uiState.getMembersError) {
        // The toast shows when getMembersError changes to true. While the flag stays true no
        // further toast appears, so a later error shows only if the flag went false in between.
        if (uiState.getMembersError) {
            Toast.makeText(context, uiState.membersErrorMessage, Toast.LENGTH_SHORT).show()
        }
    }

    // Place search; only a RESULT_OK result with data changes the place.
    val placeIntent = Autocomplete.IntentBuilder(
        AutocompleteActivityMode.OVERLAY,
        uiState.placesDefaultField
    ).build(context)
    val placeLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            // The returned Place carries the fields listed in placesDefaultField, the list the
            // intent was built with.
            val place = Autocomplete.getPlaceFromIntent(result.data ?: return@rememberLauncherForActivityResult)
            viewModel.setSelectedPlaceData(place)
        } else Log.d("CreateTodoScreenV2", "No place selected")
    }

    // Both states are remembered at screen level rather than inside the dialogs, so reopening a
    // dialog starts from the previous pick. A pick reaches the view model only through the confirm
    // callbacks below.
    val datePickerState = rememberDatePickerState()
    val timePickerState = rememberTimePickerState()

    Scaffold(
        topBar = {
            Material3CenterTopBar(
                title = if (uiState.editMode) "Edit Todo" else "Create Todo",
                onBackClick = onBack
            )
        }
    ) { innerPadding ->
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // A null name shows as an empty field. Each keystroke goes to setTodoName, and the
                // field shows the new text once the state comes back.
                OutlinedTextField(
                    value = uiState.todoName ?: "",
                    onValueChange = { viewModel.setTodoName(it) },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Todo Name") },
                    singleLine = true,
                    shape = RoundedCornerShape(16.dp)
                )

                // Tapping raises openDatePicker via setDatePicker(true). The clear button appears
                // only once formattedDueDate is non-empty, and it calls resetDueDate.
                CreateTodoEntryRow(
                    icon = Icons.Outlined.CalendarMonth,
                    label = "Due Date",
                    value = uiState.formattedDueDate,
                    onClick = { viewModel.setDatePicker(true) },
                    onClear = { viewModel.resetDueDate() }
                )

                CreateTodoEntryRow(
                    icon = Icons.Outlined.Schedule,
                    label = "Due Time",
                    value = uiState.formattedTime,
                    onClick = { viewModel.setTimePicker(true) },
                    onClear = { viewModel.resetDueTime() }
                )

                CreateTodoEntryRow(
                    icon = Icons.Outlined.LocationOn,
                    label = "Place",
                    value = uiState.formattedAddress,
                    onClick = { placeLauncher.launch(placeIntent) },
                    onClear = { viewModel.resetSelectedPlaceData() }
                )

                // Repeat passes no onClear, so it always ends with a chevron; a null
                // selectedRepetition shows "Never".
                CreateTodoEntryRow(
                    icon = Icons.Outlined.Repeat,
                    label = "Repeat",
                    value = uiState.selectedRepetition ?: "Never",
                    onClick = onNavigateToFrequency
                )

                // Assignee
                Text(
                    text = "Assign To",
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.SemiBold
                )
                // The spinner sits above the chips while members load. The chips below still draw
                // whatever loopMembers holds, and nothing when it is null.
                if (uiState.isLoadingMembers) {
                    CircularProgressIndicator(modifier = Modifier.size(24.dp))
                }
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    uiState.loopMembers?.forEach { member ->
                        val memberId = (member.user?.id ?: member.userId)?.toString()
                        FilterChip(
                            selected = memberId != null && memberId == uiState.assigneeId,
                            onClick = { viewModel.setAssigneeId(memberId) },
                            label = { Text(member.user?.name ?: "") }
                        )
                    }
                }

                HorizontalDivider()

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "Send Notification",
                        style = MaterialTheme.typography.bodyLarge
                    )
                    Switch(
                        checked = uiState.sendNotification,
                        onCheckedChange = { viewModel.setSendNotification(it) }
                    )
                }

                HorizontalDivider()

                val notesCount = uiState.todoNotesList?.size ?: 0
                CreateTodoEntryRow(
                    icon = Icons.AutoMirrored.Outlined.Notes,
                    label = "Notes",
                    value = when {
                        notesCount > 0 -> "$notesCount notes"
                        !uiState.todoNotesString.isNullOrEmpty() -> uiState.todoNotesString
                        else -> null
                    },
                    onClick = onNavigateToNotes
                )

                // Next and the Notes row both call onNavigateToNotes, so they lead to the same
                // step.
                Button(
                    onClick = onNavigateToNotes,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp)
                ) {
                    Text(text = "Next")
                }
            }
        }

        // The dialogs are drawn on top of the Surface only while their flags are true. Dismiss,
        // cancel and confirm each close a dialog by writing its flag back to false.
        if (uiState.openDatePicker) {
            // On selection, millis is converted with toLong and stored along with the formatted
            // text the dialog supplies, and the three trailing arguments are ignored. The due date
            // is written before the open flag is cleared.
            DatePickerDialogGenericM3(
                onDismiss = { viewModel.setDatePicker(false) },
                onDateSelected = { millis, formattedDate, _, _, _ ->
                    viewModel.setDueDate(millis.toLong(), formattedDate)
                    viewModel.setDatePicker(false)
                },
                onCancel = { viewModel.setDatePicker(false) },
                datePickerState = datePickerState
            )
        }

        if (uiState.openTimePicker) {
            // The chosen time is placed on the current day at the picker's hour and minute, with
            // seconds and milliseconds zeroed, so timeInMillis also carries that day. For example,
            // picking 14:05 gives the display text "2:05 PM" in an English locale, along with the
            // milliseconds of today at 14:05:00.000.
            TimePickerDialogM3(
                title = "Select Due Time",
                onDismiss = { viewModel.setTimePicker(false) },
                onConfirm = {
                    val calendar = Calendar.getInstance().apply {
                        set(Calendar.HOUR_OF_DAY, timePickerState.hour)
                        set(Calendar.MINUTE, timePickerState.minute)
                        set(Calendar.SECOND, 0)
                        set(Calendar.MILLISECOND, 0)
                    }
                    val displayTime = SimpleDateFormat("h:mm a", Locale.getDefault()).format(calendar.time)
                    viewModel.setDueTime(calendar.timeInMillis, displayTime)
                    viewModel.setTimePicker(false)
                }
            ) { displayMode ->
                if (displayMode == DisplayMode.Input) {
                    // Input mode shows keyboard entry and any other mode shows the dial. Both
                    // share timePickerState, so switching modes keeps the chosen hour and minute.
                    TimeInput(state = timePickerState)
                } else {
                    TimePicker(state = timePickerState)
                }
            }
        }
    }
}

/** One entry of the create screen: icon, label, the chosen value and, when set, a clear button. */
@Composable
private fun CreateTodoEntryRow(
    icon: ImageVector,
    label: String,
    value: String?,
    onClick: () -> Unit,
    onClear: (() -> Unit)? = null
) {
    // clickable comes before padding, so the 8 dp vertical padding is part of the tappable area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(icon, contentDescription = label, tint = MaterialTheme.colorScheme.primary)
        Column(modifier = Modifier.weight(1f)) {
            Text(text = label, style = MaterialTheme.typography.bodyLarge)
            // When value is null or empty, only the label is shown.
            if (!value.isNullOrEmpty()) {
                Text(
                    text = value,
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.primary
                )
            }
        }
        // The trailing slot shows a clear button only when the caller gave onClear and there is a
        // value to clear; otherwise it shows a chevron. Due Date, for instance, shows the chevron
        // until a date is set, then the clear button.
        if (onClear != null && !value.isNullOrEmpty()) {
            IconButton(onClick = onClear) {
                Icon(Icons.Outlined.Close, contentDescription = "Clear $label")
            }
        } else {
            Icon(Icons.Outlined.ChevronRight, contentDescription = null)
        }
    }
}
