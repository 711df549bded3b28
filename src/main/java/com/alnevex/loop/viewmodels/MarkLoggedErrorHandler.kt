/*
 * Returns an error collector that records each caught error as the failed mark-as-logged status in
 * the baby schedule UI state, replacing the previous status.
 */
package com.alnevex.loop.viewmodels

import com.alnevex.loop.uiStates.MarkLoggedStatus
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

fun markLoggedErrorHandler(
    viewModel: BabyScheduleViewModel,
): FlowCollector<Throwable> {
    return FlowCollector<Throwable> { error ->
        viewModel._babyScheduleUiState.update {
            it.copy(
                markAsLoggedStatus = MarkLoggedStatus.Error(error as Exception)
            )
        }
    }
}
