/*
 * Holds one immutable snapshot of dashboard screen state, with every field defaulted so that a
 * bare constructor call gives the starting state. Members fetched in two shapes, the loop list and
 * the SOS request each carry their own loading, success and error flags plus error text. Geocoded
 * member data and baby member data sit beside them.
 */
package com.alnevex.loop.uiStates

import com.alnevex.loop.data.BabyMemberDataModel
import com.alnevex.loop.data.responsemodels.UserList
import com.alnevex.loop.data.responsemodels.responseModelsV2.LoopMemberV2
import com.alnevex.loop.location.ReverseGeocodingUiState

/**
 * Changes come from copy() with only the changed fields named. Nothing here keeps the loading,
 * success and error flags of a group mutually exclusive. The nullable member lists start empty
 * rather than null.
 */
data class DashboardUiState(
    val currentUserId: String? = null,
    val showSosSheet: Boolean = false,
    val isMembersSelected: Boolean = true,
    val isPermissionGranted: Boolean = false,
    val isHealthPermissionGranted: Boolean = false,
    val playServicesToast: Boolean = false,
    val isTimerRunning: Boolean = false,

    val loadingMembersV2: Boolean = false,
    val successGettingMembers: Boolean = false,
    val errorGettingMembers: Boolean = false,
    val errorGettingMembersText: String? = null,
    val loopMembersV2:List<LoopMemberV2>? = emptyList(),
    val membersGeocodedDataState: ReverseGeocodingUiState = ReverseGeocodingUiState(),
    val babyMembersV2:List<LoopMemberV2>? = emptyList(),
    val babyDataFinal: List<BabyMemberDataModel> = emptyList(),

    val loadingMembersV1: Boolean = false,
    val successGettingMembersV1: Boolean = false,
    val errorGettingMembersV1: Boolean = false,
    val errorGettingMembersTextV1: String? = null,
    val loopMembersV1:List<UserList>? = emptyList(),

    val loadingLoopList: Boolean = false,
    val successGettingLoopList: Boolean = false,
    val errorGettingLoopList: Boolean = false,
    val errorGettingLoopListText: String? = null,

    val loadingSos: Boolean = false,
    val successGettingSos: Boolean = false,
    val errorGettingSos: Boolean = false,
    val errorGettingSosText: String? = null,
    val showLocationRequestDialog: Boolean = false,
    val locationRequestSuccess: Boolean = false,
)
