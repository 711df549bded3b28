/*
 * Tracks adding a delay as idle, loading, success or error.
 */
package com.alnevex.loop.uiStates

sealed class AddDelayStatus {
    object Idle : AddDelayStatus()
    object Loading : AddDelayStatus()
    object Success : AddDelayStatus()
    /**
     * The exception may be null.
     */
    data class Error(val exception: Exception?) : AddDelayStatus()
}
