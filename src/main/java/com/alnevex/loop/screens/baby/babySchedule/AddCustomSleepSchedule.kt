/*
 * Builds the Add Sleep screen and hands the form to AddCustomSleepScheduleContent. It passes along
 * the screen's calendars, picker states and formatter, plus the view model's sleep state and
 * loading flag. Apart from drawing the top bar, the screen only watches babyScheduleUiState. When
 * both successAddingCustomScheduleItem and successChangingIsModified are true, it shows a toast
 * and leaves through onBackClick, the same callback the back arrow uses.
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
 * Screen for adding one custom sleep entry (start and end). The form is
 * AddCustomSleepScheduleContent; this screen owns both calendars and the picker states.
 */
@Composable
fun AddCustomSleepSchedule(
    onBackClick: () -> Unit,
    babyScheduleViewModel: BabyScheduleViewModel
) {
    val context = LocalContext.current
    // remember keeps one Calendar per composition, so whatever the content writes into
    // startCalendar or endCalendar survives recomposition. Without remember, each recomposition
    // would replace them with a fresh Calendar set to the current instant.
    val startCalendar = remember { Calendar.getInstance() }
    val endCalendar = remember { Calendar.getInstance() }
    val startDatePickerState = rememberDatePickerState()
    val endDatePickerState = rememberDatePickerState()
    val startTimePickerState = rememberTimePickerState()
    val endTimePickerState = rememberTimePickerState()
    // "h:mm a" gives a 12-hour time with a marker, so 14:05 formats as "2:05 PM" in an English
    // locale. remember builds the formatter once rather than on each recomposition.
    val formatter = remember { SimpleDateFormat("h:mm a", Locale.getDefault()) }
    // These two are passed on as State objects rather than delegated with by, so
    // AddCustomSleepScheduleContent reads .value itself and recomposes when they change.
    val uiState = babyScheduleViewModel.sleepScheduleState.collectAsState()
    val loadingCustomSchedule = babyScheduleViewModel.loadingAddCustomScheduleItem.collectAsState()
    val babyScheduleUiState by babyScheduleViewModel.babyScheduleUiState.collectAsStateWithLifecycle()

    // The effect restarts whenever either flag changes, but it only navigates when both are true.
    // If the item is added but successChangingIsModified is still false, the screen stays open
    // until that flag flips too.
    LaunchedEffect(babyScheduleUiState.successAddingCustomScheduleItem, babyScheduleUiState.successChangingIsModified) {
        if (babyScheduleUiState.successAddingCustomScheduleItem && babyScheduleUiState.successChangingIsModified) {
            Toast.makeText(context, "Schedule Item Added", Toast.LENGTH_SHORT).show()
            onBackClick()
        }
    }

    Scaffold(topBar = {
        CenterAlignedTopAppBar(
            title = { Text("Add Sleep") },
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
            // The content receives the same remembered calendars and picker states, so this screen
            // and the form share one copy of the entered start and end.
            AddCustomSleepScheduleContent(
                startDatePickerState = startDatePickerState,
                endDatePickerState = endDatePickerState,
                startCalendar = startCalendar,
                endCalendar = endCalendar,
                viewModel = babyScheduleViewModel,
                uiState = uiState,
                loadingCustomSchedule = loadingCustomSchedule,
                startTimePickerState = startTimePickerState,
                formatter = formatter,
                endTimePickerState = endTimePickerState
            )
        }
    }
}
