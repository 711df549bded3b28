package com.alnevex.loop.viewmodels

import com.alnevex.loop.data.responsemodels.responseModelsV2.DiaperLogResponse
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

// Collector for diaper logs
internal class DiaperLogCollector(
    private val viewModel: BabyViewModel,
) {
    suspend operator fun invoke(logList: List<DiaperLogResponse>) {
        viewModel._diaperLogData.value = logList
        viewModel._babyLogUiState.update {
            it.copy(
                loadingDiaperLog = false,
                diaperLogs = logList,
                successGettingDiaperLog = true,
            )
        }
        // successGettingDiaperLog stays true for one second, then resets, making it a one-shot signal.
        // This call returns only after the reset.
        delay(1000)
        viewModel._babyLogUiState.update {
            it.copy(
                successGettingDiaperLog = false,
            )
        }
    }
}
