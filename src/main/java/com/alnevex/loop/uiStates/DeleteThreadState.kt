/*
 * Four data-free states track a thread deletion: idle, loading, success, or error without an
 * exception.
 */
package com.alnevex.loop.uiStates

sealed class DeleteThreadState {
    object Idle : DeleteThreadState()
    object Loading : DeleteThreadState()
    object Success : DeleteThreadState()
    object Error : DeleteThreadState()
}
