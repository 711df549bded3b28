/*
 * Logs a failed sleep-log load through Timber at error level and changes no view-model state.
 */
package com.alnevex.loop.viewmodels

import com.alnevex.loop.data.responsemodels.responseModelsV2.SleepLogResponse
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal suspend fun onSleepLogError(
    collector: FlowCollector<List<SleepLogResponse>>,
    e: Throwable
) {
    Timber.e("Error getting sleep logs: $e")
}
