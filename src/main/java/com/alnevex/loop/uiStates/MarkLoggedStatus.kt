/*
 * Possible outcomes of a mark-logged action: idle, success, canceled, document not found, or an
 * error that carries its exception.
 */
package com.alnevex.loop.uiStates

sealed class MarkLoggedStatus {
    object Idle : MarkLoggedStatus()

    object Success : MarkLoggedStatus()
    object Canceled : MarkLoggedStatus()
    object DocumentNotFound : MarkLoggedStatus()

    data class Error(val exception: Exception) : MarkLoggedStatus()


}
