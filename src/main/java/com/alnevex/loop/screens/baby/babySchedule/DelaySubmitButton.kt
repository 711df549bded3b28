package com.alnevex.loop.screens.baby.babySchedule

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.alnevex.loop.uiStates.BabyScheduleState
import com.alnevex.loop.viewmodels.BabyScheduleViewModel

@Composable
fun DelaySubmitButton(viewModel: BabyScheduleViewModel, uiState: State<BabyScheduleState>) {
    // Reads uiState.value at click time, so the latest scheduleDelaySeconds is submitted.
    Button(onClick = { viewModel.addDelayToSchedule(uiState.value.scheduleDelaySeconds) }) {
        Text(text = "Save")
    }
}
