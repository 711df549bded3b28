/*
 * Logs a failed weight-log load through Timber at error level and changes no view-model state.
 */
package com.alnevex.loop.viewmodels

import com.alnevex.loop.data.responsemodels.responseModelsV2.WeightLogResponse
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal suspend fun onWeightLogError(
    collector: FlowCollector<List<WeightLogResponse>>,
    e: Throwable
) {
    Timber.e("Error getting weight logs: $e")
}
