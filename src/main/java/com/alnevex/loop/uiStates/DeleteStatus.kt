/*
 * Models a delete outcome as either plain success or an error carrying its exception.
 */
package com.alnevex.loop.uiStates

sealed class DeleteStatus {
    object Success : DeleteStatus()
    data class Error(val exception: Exception) : DeleteStatus()
}
