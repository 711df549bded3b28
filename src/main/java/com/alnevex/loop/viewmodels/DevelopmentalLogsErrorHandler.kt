/*
 * Handles a failed developmental logs fetch by logging it through Timber at error level; no UI
 * state changes and nothing is emitted.
 */
package com.alnevex.loop.viewmodels

import com.alnevex.loop.data.responsemodels.responseModelsV2.DevelopmentalLogsResponse
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

// Error handler for developmental logs
internal class DevelopmentalLogsErrorHandler {
    suspend operator fun invoke(
        collector: FlowCollector<List<DevelopmentalLogsResponse>>,
        e: Throwable,
    ) {
        Timber.e("Error getting developmental logs: $e")
    }
}
