package com.alnevex.loop.uiStates

import com.alnevex.loop.data.responsemodels.LocationHistoryResponse
import com.alnevex.loop.data.responsemodels.responseModelsV2.LoopMembersV2Entity

/**
 * UI state for the location history
 * @param selectedUserId String value for selected user id
 * @param selectedLoopMember LoopMembersV2Entity value for selected loop member
 * @param selectedMemberAddress String value for selected member address
 * @param locationHistoryData LocationHistoryResponse value for location history data
 * @param loadingLocationHistory Boolean value for loading state
 * @param successLocationHistory Boolean value for success state
 * @param errorLocationHistory Boolean value for error state
 * @param errorTextLocationHistory String value for error text
 *
 *
 */

data class LocationHistoryUiState(
    val selectedUserId: String = "",
    val selectedLoopMember: LoopMembersV2Entity? = null,
    val selectedMemberAddress: String? = null,
    val locationHistoryData: LocationHistoryResponse? = null,
    val loadingLocationHistory: Boolean = false,
    val successLocationHistory: Boolean = true,
    val errorLocationHistory: Boolean = false,
    val errorTextLocationHistory: String = ""
)
