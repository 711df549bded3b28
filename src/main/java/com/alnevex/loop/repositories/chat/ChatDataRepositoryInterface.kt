/*
 * Defines the chat data operations. Each one is a suspend function that returns a Flow of a UI
 * state or a Resource wrapper, so callers get results by collecting the flow rather than from a
 * return value. Send, vote and thread-creation requests arrive as loosely typed hash maps whose
 * keys the implementation chooses.
 */
package com.alnevex.loop.repositories.chat

import com.alnevex.loop.data.Resource
import com.alnevex.loop.data.responsemodels.LatestChatsResponse
import com.alnevex.loop.data.responsemodels.Message
import com.alnevex.loop.data.responsemodels.responseModelsV2.LoopMemberV2
import com.alnevex.loop.uiStates.ChatThreadsDataState
import com.alnevex.loop.uiStates.CreateChatState
import com.alnevex.loop.uiStates.CreateNewChatThreadState
import com.alnevex.loop.uiStates.DeleteThreadState
import kotlinx.coroutines.flow.Flow

interface ChatDataRepositoryInterface {

    suspend fun sendChat(chatData: HashMap<String,String>) : Flow<CreateChatState>
    suspend fun sendPollVotes(voteData: HashMap<String, String>) : Flow<Resource<Any>>
    suspend fun createNewChatThread(createThreadData: HashMap<String, Any>) : Flow<CreateNewChatThreadState>
    suspend fun deleteChatThread(threadId : String) : Flow<DeleteThreadState>
    suspend fun getChatThreads() : Flow<ChatThreadsDataState>
    /**
     * Messages come back grouped in a map from string keys to message lists.
     */
    suspend fun getAllMessagesFromThread(threadId: Int) : Flow<Resource<HashMap<String, List<Message>>>>
    suspend fun getLatestChats(lastChatId: String) : Flow<Resource<LatestChatsResponse>>

    suspend fun getLoopMembersV2(): Flow<Resource<List<LoopMemberV2>>>
}
