/*
 * Returns a collector that mirrors mark-as-logged outcomes from a flow into the baby schedule UI
 * state, one status at a time.
 */
package com.alnevex.loop.viewmodels

import com.alnevex.loop.uiStates.MarkLoggedStatus
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

fun markLoggedStatusCollector(viewModel: BabyScheduleViewModel): FlowCollector<MarkLoggedStatus> {
    return FlowCollector<MarkLoggedStatus> { status ->
        when (status) {
            is MarkLoggedStatus.Idle -> {
                TODO()
            }

            is MarkLoggedStatus.Success,
            is MarkLoggedStatus.Error,
            is MarkLoggedStatus.Canceled,
            is MarkLoggedStatus.DocumentNotFound -> {
                // Success, error, canceled and not-found share one branch: each replaces the
                // stored status as is, and no other state changes.
                viewModel._babyScheduleUiState.update {
                    it.copy(
                        markAsLoggedStatus = status
                    )
                }
            }
        }
    }
}
