/*
 * Four states with no data; JoinLoopUiState starts its joinLoopState at Idle.
 */
package com.alnevex.loop.uiStates

sealed class JoinLoopState {
    object Idle : JoinLoopState()
    object Loading : JoinLoopState()
    object Success : JoinLoopState()
    object Error : JoinLoopState()
}
