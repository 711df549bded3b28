/*
 * Collects current-loop results into AddBabyLogViewModel's _currentLoopId, storing the loop id as
 * text or an empty string when none is present; other results are only logged and leave the value
 * unchanged.
 */
package com.alnevex.loop.viewmodels

import android.util.Log
import com.alnevex.loop.data.Resource
import com.alnevex.loop.data.responsemodels.CurrentLoopResponse
import kotlinx.coroutines.flow.FlowCollector

class CurrentLoopIdCollector(
    private val viewModel: AddBabyLogViewModel
) : FlowCollector<Resource<CurrentLoopResponse>> {
    override suspend fun emit(value: Resource<CurrentLoopResponse>) {
        if (value is Resource.Success) {
            viewModel._currentLoopId.value = value.data.successCurrentLoop?.id?.toString() ?: ""
        } else {
            Log.d("AddBabyLogViewModel", "Error getting current loop id")
        }
    }
}
