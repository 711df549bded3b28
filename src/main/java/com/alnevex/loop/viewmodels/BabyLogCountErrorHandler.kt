/*
 * Handles a failed logs count fetch by ending loading in the shared UI state and logging the
 * error.
 */
package com.alnevex.loop.viewmodels

import android.util.Log
import com.alnevex.loop.data.responsemodels.responseModelsV2.BabyLogsCountModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

// Error handler for baby logs count

internal class BabyLogCountErrorHandler(
    private val viewModel: BabyViewModel,
) {
    suspend operator fun invoke(
        collector: FlowCollector<BabyLogsCountModel>,
        e: Throwable,
    ) {
        // Only loadingLogCount changes, so any earlier babyLogsCount stays in the state.
        viewModel._babyLogUiState.update { it.copy(loadingLogCount = false) }
        Log.d("BabyLogViewModel", "error in gettting logs count $e ")
    }
}
