package com.alnevex.loop.screens.baby.babySchedule

import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.alnevex.loop.uiStates.BabyScheduleState
import com.alnevex.loop.viewmodels.BabyScheduleViewModel

class DelaySubmitButton(private val viewModel: BabyScheduleViewModel, private val uiState: State<BabyScheduleState>) {
    @Composable
    operator fun invoke() {
        // Reads uiState.value at click time, so the latest scheduleDelaySeconds is submitted.
        Button(onClick = { viewModel.addDelayToSchedule(uiState.value.scheduleDelaySeconds) }) {
        }
    }
}
