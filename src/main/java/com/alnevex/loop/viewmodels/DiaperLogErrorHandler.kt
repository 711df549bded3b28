package com.alnevex.loop.viewmodels

import com.alnevex.loop.data.responsemodels.responseModelsV2.DiaperLogResponse
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import timber.log.Timber

// Error handler for diaper logs
internal class DiaperLogErrorHandler(
    private val viewModel: BabyViewModel,
) {
    suspend operator fun invoke(
        collector: FlowCollector<List<DiaperLogResponse>>,
        e: Throwable,
    ) {
        Timber.e("Error getting diaper logs: $e")
        // Loading ends and errorGettingDiaperLog is raised for one second, then cleared. The previous
        // diaper list is kept.
        viewModel._babyLogUiState.update { it.copy(loadingDiaperLog = false, errorGettingDiaperLog = true) }
        delay(1000)
        viewModel._babyLogUiState.update { it.copy(errorGettingDiaperLog = false) }
    }
}
