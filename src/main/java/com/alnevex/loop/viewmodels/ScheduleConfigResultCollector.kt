/*
 * Returns a collector that routes each config result: success goes to the success handler with the
 * key config captured at creation, and failure goes to handleScheduleConfigError, which
 * scheduleConfigErrorHandler also uses for thrown errors.
 */
package com.alnevex.loop.viewmodels

import com.alnevex.loop.firestore.BabyScheduleModel
import com.alnevex.loop.uiStates.ScheduleKeyConfig
import kotlinx.coroutines.flow.FlowCollector

fun scheduleConfigResultCollector(
    viewModel: BabyScheduleViewModel,
    scheduleConfig: ScheduleKeyConfig,
): FlowCollector<Result<BabyScheduleModel>> {
    return FlowCollector<Result<BabyScheduleModel>> { result ->
        result.fold(
            onSuccess = { babyScheduleModel ->
                viewModel.handleScheduleConfigSuccess(babyScheduleModel, scheduleConfig)
            },
            onFailure = { error ->
                viewModel.handleScheduleConfigError(error)
            }
        )
    }
}
