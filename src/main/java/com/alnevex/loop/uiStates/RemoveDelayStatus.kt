/*
 * Singleton states for a delay removal: idle, in progress, succeeded, failed.
 */
package com.alnevex.loop.uiStates

sealed class RemoveDelayStatus {
    object Idle : RemoveDelayStatus()
    object Loading : RemoveDelayStatus()
    object Success : RemoveDelayStatus()
    object Error : RemoveDelayStatus()
}
