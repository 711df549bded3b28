package com.alnevex.loop.viewmodels

import com.alnevex.loop.data.responsemodels.responseModelsV2.WeightLogResponse
import kotlinx.coroutines.flow.update

internal suspend fun BabyViewModel.onWeightLogLoaded(list: List<WeightLogResponse>) {
    // Keeps _weightLogData and the UI state's weightLogs holding the same list.
    _weightLogData.value = list
    _babyLogUiState.update { currentState ->
        currentState.copy(weightLogs = list)
    }
}
