/*
 * Returns a collector that sends each schedule list result to the view model's stream handlers, so
 * a failed result and a thrown error from scheduleStreamErrorHandler reach the same error
 * handling.
 */
package com.alnevex.loop.viewmodels

import com.alnevex.loop.firestore.ScheduleModel
import kotlinx.coroutines.flow.FlowCollector

fun scheduleStreamResultCollector(
    viewModel: BabyScheduleViewModel,
): FlowCollector<Result<List<ScheduleModel>>> {

    return FlowCollector<Result<List<ScheduleModel>>> { result ->
        result.fold(
            onSuccess = { scheduleList ->
                viewModel.handleScheduleStreamSuccess(scheduleList)
            },
            onFailure = { error ->
                viewModel.handleScheduleStreamError(error)
            }
        )
    }
}
