package com.alnevex.loop.viewmodels

import com.alnevex.loop.data.responsemodels.responseModelsV2.SleepLogResponse
import kotlinx.coroutines.flow.update

internal suspend fun BabyViewModel.onSleepLogLoaded(list: List<SleepLogResponse>) {
    // Keeps _sleepLogData and the UI state's sleepLogs holding the same list.
    _sleepLogData.value = list
    _babyLogUiState.update { currentState ->
        currentState.copy(sleepLogs = list)
    }
}
