/*
 * Returns a collector that writes a generated schedule list into the UI state as the selected
 * date's records, clearing the loading flag in both outcomes.
 */
package com.alnevex.loop.viewmodels

import com.alnevex.loop.firestore.ScheduleModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

fun generateScheduleResultCollector(
    viewModel: BabyScheduleViewModel,
): FlowCollector<Result<List<ScheduleModel>>> {
    return FlowCollector<Result<List<ScheduleModel>>> { result ->
        if (result.exceptionOrNull() == null) {
            val scheduleList = result.getOrThrow()
            viewModel._babyScheduleUiState.update {
                it.copy(
                    recordsForSelectedDate = scheduleList,
                    loadingGeneratedSchedule = false
                )
            }

        } else {
            viewModel._babyScheduleUiState.update {
                it.copy(
                    loadingGeneratedSchedule = false
                )
            }
        }
    }
}
