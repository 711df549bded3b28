/*
 * Declares the contract for loop data: premium status as a plain flow, the loop list and current
 * loop as Resource-wrapped flows, switching and leaving as flows of UI state, and a refresh and
 * database save.
 */
package com.alnevex.loop.repositories

import com.alnevex.loop.data.Resource
import com.alnevex.loop.data.responsemodels.CurrentLoopResponse
import com.alnevex.loop.data.responsemodels.ListOfLoopsResponse
import com.alnevex.loop.data.responsemodels.LoopsData
import com.alnevex.loop.uiStates.LeaveLoopState
import com.alnevex.loop.uiStates.LoopPremiumStatus
import com.alnevex.loop.uiStates.SwitchLoopState
import kotlinx.coroutines.flow.Flow

interface LoopListRepositoryInterface {
    fun observePremiumStatus(): Flow<LoopPremiumStatus>
    suspend fun getLoopList(forceRefresh: Boolean): Flow<Resource<ListOfLoopsResponse>>
    /**
     * forceRefresh defaults to false here, while getLoopList makes callers pass it.
     */
    suspend fun getCurrentLoop(forceRefresh: Boolean = false): Flow<Resource<CurrentLoopResponse>>
    suspend fun refreshCurrentLoop()
    suspend fun switchLoop(selectedLoopId: String): Flow<SwitchLoopState>
    suspend fun leaveLoop(): Flow<LeaveLoopState>
    suspend fun saveLoopListToDatabase(loopsList: List<LoopsData>)
}
