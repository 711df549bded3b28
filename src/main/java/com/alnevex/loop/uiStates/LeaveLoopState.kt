/*
 * Only Error carries a message; the other three states are shared singletons.
 */
package com.alnevex.loop.uiStates

sealed class LeaveLoopState {
    object Idle : LeaveLoopState()
    object Loading : LeaveLoopState()
    object Success : LeaveLoopState()
    data class Error(val errorMessage: String) : LeaveLoopState()
}
