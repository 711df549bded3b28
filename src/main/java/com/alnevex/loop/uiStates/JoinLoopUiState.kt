package com.alnevex.loop.uiStates

/**
 * Data class that represents the UI state for the JoinLoop screen.
 *
 * @param enableButton Boolean value to enable or disable the button
 * @param enteredInviteCode String value for the entered invite code
 * @param openSheet Boolean value to open or close the bottom sheet
 * @param joinLoopState JoinLoopState value to represent the state of the join loop screen
 *
 */
data class JoinLoopUiState(
    val enableButton: Boolean = false,
    val enteredInviteCode: String = "",
    val openSheet: Boolean = false,
    val joinLoopState: JoinLoopState = JoinLoopState.Idle,
)
