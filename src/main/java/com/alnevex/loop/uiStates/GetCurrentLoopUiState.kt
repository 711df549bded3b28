package com.alnevex.loop.uiStates

/**
 * UI state for the current loop
 * @param loading Boolean value for loading state
 * @param success Boolean value for success state
 * @param error Boolean value for error state
 * @param errorMessage String value for error message
 * @param currentLoopName String value for current loop name
 * @param currentLoopPhotoUrl String value for current loop photo url
 * @param isOwner Boolean value for current loop is owner
 *
 */

data class GetCurrentLoopUiState(
    val loading: Boolean = false,
    val success: Boolean = false,
    val error: Boolean = false,
    val errorMessage: String = "",
    val currentLoopName: String = "",
    val currentLoopPhotoUrl: String = "",
    val isOwner: Boolean = false,
)
