/*
 * Four singleton objects name the states of a chat-creation request.
 */
package com.alnevex.loop.uiStates

sealed class CreateChatState {
    object Idle : CreateChatState()
    object Loading : CreateChatState()
    object Success : CreateChatState()
    object Error : CreateChatState()
}
