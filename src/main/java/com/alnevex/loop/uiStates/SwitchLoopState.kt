/*
 * Closed set of switch states; only Error carries data, a message string.
 */
package com.alnevex.loop.uiStates

sealed class SwitchLoopState {
    object Idle : SwitchLoopState()
    object Loading : SwitchLoopState()
    object Success : SwitchLoopState()
    data class Error(val errorMessage: String) : SwitchLoopState()
}
