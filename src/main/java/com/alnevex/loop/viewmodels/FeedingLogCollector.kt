package com.alnevex.loop.viewmodels

import com.alnevex.loop.data.responsemodels.responseModelsV2.FeedingLogResponse
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

// Collector for feeding logs
internal class FeedingLogCollector(
    private val viewModel: BabyViewModel,
) {
    suspend operator fun invoke(logList: List<FeedingLogResponse>) {
        viewModel._feedingLogData.value = logList
        viewModel._babyLogUiState.update {
            it.copy(
                isLoadingFeedingLog = false,
                feedingLogData = logList,
                successGettingFeedingLog = true,
            )
        }
        // successGettingFeedingLog stays true for 800 ms, then resets, making it a one-shot signal. This
        // call returns only after the reset.
        delay(800)
        viewModel._babyLogUiState.update {
            it.copy(
                successGettingFeedingLog = false,
            )
        }
    }
}
