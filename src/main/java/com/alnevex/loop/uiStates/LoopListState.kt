/*
 * Outcome of loading loops: Loading, Error with a message, or Success.
 */
package com.alnevex.loop.uiStates

import com.alnevex.loop.data.responsemodels.LoopsData

sealed class LoopListState {

    /**
     * The list is nullable, so callers must handle null.
     */
    data class Success(val loopsList: List<LoopsData>?) : LoopListState()

    data class Error(val errorMessage: String) : LoopListState()

    object Loading: LoopListState()
}
