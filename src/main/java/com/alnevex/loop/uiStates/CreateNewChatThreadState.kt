/*
 * Four singleton objects name the states of creating a new chat thread, from Idle to Success or
 * Error.
 */
package com.alnevex.loop.uiStates

sealed class CreateNewChatThreadState {
    object Idle : CreateNewChatThreadState()
    object Loading : CreateNewChatThreadState()
    object Success : CreateNewChatThreadState()
    object Error : CreateNewChatThreadState()
}
