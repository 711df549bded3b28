/*
 * Assembles the diaper entry screen. It collects the diaper state, the loading flag and the
 * schedule UI state from BabyScheduleViewModel. The remembered calendar, picker states, formatter
 * and selected type index outlive recompositions. They are handed to the form by reference, so the
 * form's changes land in objects this screen owns. Leaving is driven by the view model's two
 * success flags, not by the form.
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
 * Screen for adding one custom diaper change to the schedule. The form itself is
 * AddCustomDiaperScheduleContent; this screen owns the picker states and the calendar the form
 * writes into, and closes itself once the item is stored.
 */
@Composable
fun AddCustomDiaperSchedule(
    onBackClick: () -> Unit,
    babyScheduleViewModel: BabyScheduleViewModel
) {
    // The context is read here, in composition, because the completion effect needs it for the
    // toast.
    val context = LocalContext.current
    // Created once and shared with the form, which sets the chosen date and time on it; it starts
    // at the moment the screen first composed.
    val calendar = remember { Calendar.getInstance() }
    // The picker states are created here so they persist while the form recomposes.
    val datePickerState = rememberDatePickerState()
    val timePickerState = rememberTimePickerState()
    // Produces 12-hour text such as "5:30 PM" from the calendar's time in the device locale.
    val formatter = remember { SimpleDateFormat("h:mm a", Locale.getDefault()) }
    // uiState and loadingIndicator stay State objects instead of being unwrapped with by. Their
    // values are read inside AddCustomDiaperScheduleContent, so a change recomposes the form
    // rather than this whole screen.
    val uiState = babyScheduleViewModel.diaperScheduleState.collectAsState()
    val loadingIndicator = babyScheduleViewModel.loadingAddCustomScheduleItem.collectAsState()
    // 0 is Wet, the state's default diaper type.
    val selectedIndex = remember { mutableIntStateOf(0) }
    // Collected only while the lifecycle is at least STARTED, so the closing effect reacts only
    // while the screen is visible.
    val babyScheduleUiState by babyScheduleViewModel.babyScheduleUiState.collectAsStateWithLifecycle()

    // Both flags must be true before the screen closes; onBackClick also resets the form.
    LaunchedEffect(babyScheduleUiState.successAddingCustomScheduleItem, babyScheduleUiState.successChangingIsModified) {
        // Keeping the check inside the effect means it reruns whenever either flag changes, and it
        // acts only once both are true.
        if (babyScheduleUiState.successAddingCustomScheduleItem && babyScheduleUiState.successChangingIsModified) {
            Toast.makeText(context, "Schedule Item Added", Toast.LENGTH_SHORT).show()
            // Leaves after the toast. The toast is tied to the context rather than to this screen,
            // so it stays visible after the screen closes.
            onBackClick()
        }
    }

    Scaffold(topBar = {
        CenterAlignedTopAppBar(
            title = { Text("Add Diaper") },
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
            // The form receives the view model itself, so its edits and its submit call go
            // straight to the view model and never pass back through this screen.
            AddCustomDiaperScheduleContent(
                datePickerState = datePickerState,
                viewModel = babyScheduleViewModel,
                uiState = uiState,
                selectedIndex = selectedIndex,
                calendar = calendar,
                loadingIndicator = loadingIndicator,
                timePickerState = timePickerState,
                formatter = formatter
            )
        }
    }
}
