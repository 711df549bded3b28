/*
 * Handles a failed mixed-log load by clearing loadingMixedLogs in the UI state and logging the
 * error at debug level; babyMixedLogs keeps its previous list.
 */
package com.alnevex.loop.viewmodels

import android.util.Log
import com.alnevex.loop.data.responsemodels.responseModelsV2.BabyMixedLogsResponse
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal suspend fun BabyViewModel.onMixedLogsError(
    collector: FlowCollector<List<BabyMixedLogsResponse>>,
    e: Throwable,
) {
    _babyLogUiState.update {
        it.copy(
            loadingMixedLogs = false,
        )
    }
    Log.d("BabyLogViewModel", "error in gettting mixed logs $e ")
}
