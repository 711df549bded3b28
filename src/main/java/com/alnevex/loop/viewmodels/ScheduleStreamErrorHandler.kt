/*
 * Returns a collector that hands each schedule stream error to the view model's stream error
 * handler.
 */
package com.alnevex.loop.viewmodels

import kotlinx.coroutines.flow.FlowCollector

fun scheduleStreamErrorHandler(
    viewModel: BabyScheduleViewModel,
): FlowCollector<Throwable> {
    return FlowCollector<Throwable> { error ->
        viewModel.handleScheduleStreamError(error)
    }
}
