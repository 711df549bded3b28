/*
 * Load states for chat threads: Idle and Loading carry no data, Success holds the thread list and
 * Error holds a message.
 */
package com.alnevex.loop.uiStates

import com.alnevex.loop.data.responsemodels.ChatThread

sealed class ChatThreadsDataState {
    object Idle : ChatThreadsDataState()
    object Loading : ChatThreadsDataState()
    data class Success(val chatThreads: List<ChatThread>) : ChatThreadsDataState()
    data class Error(val message: String) : ChatThreadsDataState()
}
