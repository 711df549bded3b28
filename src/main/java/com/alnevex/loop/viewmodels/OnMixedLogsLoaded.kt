/*
 * Logs a loaded mixed-log list, then in one state update stores it as babyMixedLogs and clears
 * loadingMixedLogs.
 */
package com.alnevex.loop.viewmodels

import android.util.Log
import com.alnevex.loop.data.responsemodels.responseModelsV2.BabyMixedLogsResponse
import kotlinx.coroutines.flow.update

internal suspend fun BabyViewModel.onMixedLogsLoaded(list: List<BabyMixedLogsResponse>) {
    Log.d("BabyLogViewModel", "Success BabyMixedLogs: $list")
    _babyLogUiState.update { it.copy(loadingMixedLogs = false, babyMixedLogs = list) }
}
