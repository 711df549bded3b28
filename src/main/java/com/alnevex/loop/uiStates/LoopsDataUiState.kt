/*
 * Holds one immutable snapshot of the loop screens: dialog and popup flags, loading, success and
 * error details for the loop list and the current loop, and the outcomes of switching or leaving a
 * loop.
 */
package com.alnevex.loop.uiStates

import com.alnevex.loop.data.responsemodels.CurrentLoopResponse

/**
 * Each load's progress is kept twice, as separate loading, success and error flags and as a single
 * state value. Because this is a data class, changes are made through copy.
 */
data class LoopsDataUiState(
    val loopSafetyPremiumDialog: Boolean = false,
    val loopListPopup: Boolean = false,


    val loadingLoopList: Boolean = false,
    val successGettingLoopList: Boolean = false,
    val errorGettingLoopList: Boolean = false,
    val errorLoopListText: String? = null,

    val loopListState:LoopListState=LoopListState.Loading,





    val loadingCurrentLoop: Boolean = false,
    val successGettingCurrentLoop: Boolean = false,
    val errorGettingCurrentLoop: Boolean = false,
    val errorCurrentLoopText: String? = null,
    val currentLoopData: CurrentLoopResponse? =null,
    val currentLoopId:String="",
    val currentLoopName:String?=null,

    val currentLoopState: CurrentLoopState = CurrentLoopState.Loading,


    val switchLoopState: SwitchLoopState= SwitchLoopState.Idle,
    val leaveLoopState: LeaveLoopState= LeaveLoopState.Idle,



    )
