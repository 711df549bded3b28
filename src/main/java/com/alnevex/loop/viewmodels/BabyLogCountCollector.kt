/*
 * Stores a received logs count in the view model's shared UI state and ends its loading flag.
 */
package com.alnevex.loop.viewmodels

import android.util.Log
import com.alnevex.loop.data.responsemodels.responseModelsV2.BabyLogsCountModel
import kotlinx.coroutines.flow.update

// Collector for baby logs count
internal class BabyLogCountCollector(
    private val viewModel: BabyViewModel,
) {
    suspend operator fun invoke(babyLogsCount: BabyLogsCountModel) {
        Log.d("BabyLogViewModel", "babyLogsCount: $babyLogsCount")
        // Both fields change in one update, so no observer sees the count while loading still
        // shows.
        viewModel._babyLogUiState.update {
            it.copy(
                loadingLogCount = false,
                babyLogsCount = babyLogsCount,
            )
        }
    }
}
