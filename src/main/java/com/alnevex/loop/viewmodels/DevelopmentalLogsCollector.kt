/*
 * Writes a received developmental logs list into both the view model's developmental log holder
 * and its shared UI state.
 */
package com.alnevex.loop.viewmodels

import com.alnevex.loop.data.responsemodels.responseModelsV2.DevelopmentalLogsResponse
import kotlinx.coroutines.flow.update

// Collector for developmental logs
internal class DevelopmentalLogsCollector(
    private val viewModel: BabyViewModel,
) {
    suspend operator fun invoke(logList: List<DevelopmentalLogsResponse>) {
        viewModel._developmentalLogData.value = logList
        // No loading or success flag changes here.
        viewModel._babyLogUiState.update {
            it.copy(developmentalLogs = logList)
        }
    }
}
