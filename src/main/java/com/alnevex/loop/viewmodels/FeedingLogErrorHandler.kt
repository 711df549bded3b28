package com.alnevex.loop.viewmodels

import com.alnevex.loop.data.responsemodels.responseModelsV2.FeedingLogResponse
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import timber.log.Timber

// Error handler for feeding logs
internal class FeedingLogErrorHandler(
    private val viewModel: BabyViewModel,
) {
    suspend operator fun invoke(
        collector: FlowCollector<List<FeedingLogResponse>>,
        e: Throwable,
    ) {
        Timber.e("Error getting feeding logs: $e")
        // Loading ends and errorGettingFeedingLog is raised for 800 ms, then cleared. The previous
        // feeding list is kept.
        viewModel._babyLogUiState.update { it.copy(isLoadingFeedingLog = false, errorGettingFeedingLog = true) }
        delay(800)
        viewModel._babyLogUiState.update { it.copy(errorGettingFeedingLog = false) }
    }
}
