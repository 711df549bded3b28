/*
 * Returns a collector that applies each loaded schedule item result to the edit UI state and
 * clears the loading flag in both outcomes.
 */
package com.alnevex.loop.viewmodels

import com.alnevex.loop.firestore.ScheduleModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

fun editScheduleItemResultCollector(
    viewModel: BabyScheduleViewModel,
): FlowCollector<Result<ScheduleModel>> {
    return FlowCollector<Result<ScheduleModel>> { result ->
        if (result.exceptionOrNull() == null) {
            // getOrThrow cannot throw here because failures go to the else branch.
            val selectedScheduleForEdit = result.getOrThrow()
            viewModel._editScheduleUiState.update {
                it.copy(loadingEditSchedule = false, editScheduleItem = selectedScheduleForEdit)
            }

            // Runs after the state update, with the same item just stored in the edit state.
            viewModel.prepareEditableScheduleData(selectedScheduleForEdit)
        } else {
            viewModel._editScheduleUiState.update {
                it.copy(loadingEditSchedule = false)
            }
        }


    }
}
