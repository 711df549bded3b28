/*
 * Adds a custom weight check to the baby schedule. The form values (time label, weight, notes and
 * the openTimePicker flag) live in the view model's weightScheduleState. Every edit goes back
 * through the view model's setters, so this composable only renders them. The hour and minute
 * picked in the dialog are written into a remembered Calendar, and on save its epoch seconds are
 * passed to addCustomWeightSchedule. While loadingAddCustomScheduleItem is true, a
 * half-transparent surface covers the form. Once both success flags in babyScheduleUiState are
 * true, a toast is shown and the screen goes back.
 */
package com.alnevex.loop.screens.baby.babySchedule

import android.widget.Toast
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DisplayMode
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.alnevex.loop.components.TimePickerDialogM3
import com.alnevex.loop.viewmodels.BabyScheduleViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Screen for adding one custom weight check to the schedule: a time, the weight and notes. The
 * picked time goes into the calendar, whose instant is stored on save.
 */
@Composable
fun AddCustomWeightSchedule(
    onBackClick: () -> Unit,
    babyScheduleViewModel: BabyScheduleViewModel
) {
    val context = LocalContext.current
    // The calendar starts at the moment of first composition, and the dialog only changes its hour
    // and minute. The date and the seconds therefore stay from creation: if it was created at
    // 09:12:37 and 14:30 is picked, the saved instant is 14:30:37 of that day.
    val calendar = remember { Calendar.getInstance() }
    val timePickerState = rememberTimePickerState()
    // With "h:mm a", 14:05 becomes "2:05 PM" in an English locale. This is the text stored through
    // setWeightTime and shown on the time card.
    val formatter = remember { SimpleDateFormat("h:mm a", Locale.getDefault()) }
    val uiState by babyScheduleViewModel.weightScheduleState.collectAsState()
    val isLoading by babyScheduleViewModel.loadingAddCustomScheduleItem.collectAsState()
    val babyScheduleUiState by babyScheduleViewModel.babyScheduleUiState.collectAsStateWithLifecycle()

    // Both flags are keys, so the effect re-runs when either changes. It only toasts and navigates
    // once both are true.
    LaunchedEffect(babyScheduleUiState.successAddingCustomScheduleItem, babyScheduleUiState.successChangingIsModified) {
        if (babyScheduleUiState.successAddingCustomScheduleItem && babyScheduleUiState.successChangingIsModified) {
            Toast.makeText(context, "Schedule Item Added", Toast.LENGTH_SHORT).show()
            onBackClick()
        }
    }

    Scaffold(topBar = {
        CenterAlignedTopAppBar(
            title = { Text("Add Weight") },
            navigationIcon = {
                IconButton(onClick = { onBackClick() }) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                }
            }
        )
    }) { innerPadding ->
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
        ) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(16.dp)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(5.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(text = "Weight check time", style = MaterialTheme.typography.labelLarge)
                        // The card only asks the view model to set openTimePicker. The dialog
                        // further down appears when uiState.openTimePicker becomes true.
                        Card(onClick = { babyScheduleViewModel.openWeightTimePicker() }) {
                            // Shows the label last stored through setWeightTime. What appears
                            // before any pick comes from the view model's initial state.
                            Text(
                                text = uiState.weightTime,
                                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
                            )
                        }
                    }
                    // The weight stays a string in the view model and is not parsed here.
                    // KeyboardType.Decimal only picks the soft keyboard layout; it does not filter
                    // what ends up in the field.
                    OutlinedTextField(
                        value = uiState.weight,
                        onValueChange = { babyScheduleViewModel.onWeightChange(it) },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text(text = "Weight") },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                        shape = RoundedCornerShape(16.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = MaterialTheme.colorScheme.primary,
                        )
                    )
                    OutlinedTextField(
                        value = uiState.notes,
                        onValueChange = { babyScheduleViewModel.onWeightNotesChange(it) },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text(text = "Notes (Optional)") },
                        singleLine = true,
                        shape = RoundedCornerShape(16.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = MaterialTheme.colorScheme.primary,
                        )
                    )
                    // The button is enabled for any non-empty weight, including one made only of
                    // spaces, and notes may be left empty. The calendar is read at click time, so
                    // if no time was confirmed the current-day creation instant is saved.
                    Button(
                        enabled = uiState.weight.isNotEmpty(),
                        onClick = {
                            babyScheduleViewModel.addCustomWeightSchedule(calendar.toInstant().epochSecond)
                        }
                    ) {
                        Text(text = "Add Weight Schedule")
                    }
                }
                // The overlay is drawn after the Column inside the same Box, so it sits on top of
                // the form while loading is true.
                if (isLoading) {
                    Surface(
                        modifier = Modifier.fillMaxSize(),
                        color = MaterialTheme.colorScheme.surface.copy(alpha = 0.5f)
                    ) {
                        // The overlay shows AnimatedTextPreview on a surface-coloured background
                        // at half alpha.
                        AnimatedTextPreview()
                    }
                }
            }

            // The dialog is placed outside the Box and is driven only by the view model's
            // openTimePicker flag. Both its dismiss and confirm paths end by calling
            // closeWeightTimePicker.
            if (uiState.openTimePicker) {
                // On confirm, the picker's hour is written to HOUR_OF_DAY, which is 24-hour, so 2
                // PM is stored as 14 whatever mode the picker shows. The calendar is updated
                // before formatting, so the label always matches the stored time, e.g. hour 14,
                // minute 5 gives "2:05 PM". The content lambda receives the current picker mode
                // and renders it with AddCustomDevelopmentalScheduleTimePickerModeContent.
                TimePickerDialogM3(
                    title = "Select weight check time",
                    onDismiss = { babyScheduleViewModel.closeWeightTimePicker() },
                    onConfirm = {
                        calendar.isLenient = true
                        calendar.set(Calendar.HOUR_OF_DAY, timePickerState.hour)
                        calendar.set(Calendar.MINUTE, timePickerState.minute)
                        babyScheduleViewModel.setWeightTime(formatter.format(calendar.time))
                        babyScheduleViewModel.closeWeightTimePicker()
                    },
                    content = { mode -> AddCustomDevelopmentalScheduleTimePickerModeContent(timePickerState, mode) }
                )
            }
        }
    }
}
