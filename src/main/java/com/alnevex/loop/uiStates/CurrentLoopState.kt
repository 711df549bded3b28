/*
 * Models the current-loop request as a sealed hierarchy, so a `when` over it can be exhaustive.
 */
package com.alnevex.loop.uiStates

import com.alnevex.loop.data.responsemodels.CurrentLoopResponse

sealed class CurrentLoopState {
    object Loading : CurrentLoopState()
    /**
     * Success wraps the fetched response and Error carries only a message.
     */
    data class Success(val currentLoopData: CurrentLoopResponse): CurrentLoopState()
    data class Error(val errorMessage: String): CurrentLoopState()
}
