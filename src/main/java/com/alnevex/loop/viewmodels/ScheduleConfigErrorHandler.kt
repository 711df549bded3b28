/*
 * Returns an error collector that hands each error to the view model's schedule config error
 * handler.
 */
package com.alnevex.loop.viewmodels

import kotlinx.coroutines.flow.FlowCollector

fun scheduleConfigErrorHandler(
    viewModel: BabyScheduleViewModel,
): FlowCollector<Throwable> {
    return FlowCollector<Throwable> { error ->
        viewModel.handleScheduleConfigError(error)
    }
}
