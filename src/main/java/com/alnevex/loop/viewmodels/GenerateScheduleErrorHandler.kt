/*
 * Returns an error collector for schedule generation that clears the loading flag and ignores the
 * error, leaving earlier records in place.
 */
package com.alnevex.loop.viewmodels

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

fun generateScheduleErrorHandler(
    viewModel: BabyScheduleViewModel,
): FlowCollector<Throwable> {
    return FlowCollector<Throwable> { error ->
        viewModel._babyScheduleUiState.update {
            it.copy(
                loadingGeneratedSchedule = false
            )
        }
    }
}
