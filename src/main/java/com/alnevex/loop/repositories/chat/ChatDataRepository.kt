/*
 * Wraps each chat-related network call in a cold Flow of UI states, so a caller gets progress and
 * outcome from one stream. Every method follows the same path: emit a loading state, read the
 * stored user's token from the Room database, call the API with a Bearer header, then map the HTTP
 * result to a success or error state. A missing token ends in an error without any network call.
 * Thrown exceptions become error states, except coroutine cancellation, which is rethrown. Nothing
 * is cached, so each collection repeats the database read and the request.
 */
package com.alnevex.loop.repositories.chat

import android.util.Log
import com.alnevex.loop.data.Resource
import com.alnevex.loop.data.responsemodels.LatestChatsResponse
import com.alnevex.loop.data.responsemodels.Message
import com.alnevex.loop.data.responsemodels.responseModelsV2.LoopMemberV2
import com.alnevex.loop.network.repository.LoopApiService
import com.alnevex.loop.room.LoopDatabase
import com.alnevex.loop.uiStates.ChatThreadsDataState
import com.alnevex.loop.uiStates.CreateChatState
import com.alnevex.loop.uiStates.CreateNewChatThreadState
import com.alnevex.loop.uiStates.DeleteThreadState
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Implements ChatDataRepositoryInterface with an injected API service and database; in this class
 * the database is used only to look up the auth token.
 */
class ChatDataRepository @Inject constructor(
    private val loopApiService: LoopApiService,
    private val database: LoopDatabase,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : ChatDataRepositoryInterface {

    override suspend fun getChatThreads(): Flow<ChatThreadsDataState> = flow {
        // Loading is emitted before the try. Only failures of the fetch itself are reported as
        // an Error state.
        emit(ChatThreadsDataState.Loading)
        // The outcome is built as a value and emitted once after the try, so an exception thrown
        // by the collector during that emit is not caught here and turned into an Error. The value
        // is null when a 2xx reply has no body, and then the flow ends after Loading alone.
        val state: ChatThreadsDataState? = try {
            // A null user record and a null token both lead to the Token Unavailable branch.
            val token = database.loopDao().getUserData()?.token
            if (token != null) {
                val chatHeads = loopApiService.getChatThreads("Bearer $token")
                if (chatHeads.isSuccessful) {
                    chatHeads.body()?.let { chatThreadsResponse ->
                        ChatThreadsDataState.Success(chatThreadsResponse.successChats)
                    }
                } else {
                    // This interpolates the text content of the error body.
                    ChatThreadsDataState.Error("Api Error: Error fetching chat threads, ${chatHeads.errorBody()?.string()}")
                }
            } else {
                ChatThreadsDataState.Error("Token Unavailable")
            }
        } catch (e: Exception) {
            // Cancellation has to propagate so the collecting coroutine can stop; without this
            // rethrow it would be reported as an ordinary fetch error. Every method below repeats
            // this check for the same reason.
            if (e is CancellationException) throw e
            Log.d("ChatDataRepository", "Error fetching chat threads, ${e.localizedMessage}")
            ChatThreadsDataState.Error("Error fetching chat threads, ${e.localizedMessage}")
        }
        state?.let { emit(it) }
    }

    /**
     * lastChatId is passed to the API unchanged, and the parsed response goes to the caller
     * without reshaping.
     */
    override suspend fun getLatestChats(lastChatId: String): Flow<Resource<LatestChatsResponse>> =
        flow {
            emit(Resource.Loading)
            try {
                val token = database.loopDao().getUserData()?.token
                if (token != null) {
                    val latestChats =
                        loopApiService.getLatestChats("Bearer $token", lastChatId)
                    if (latestChats.isSuccessful) {
                        // On a 2xx reply with a null body nothing is emitted here, so collectors
                        // see Loading and then completion with no final state.
                        latestChats.body()?.let { latestChatsResponse ->
                            emit(Resource.Success(latestChatsResponse))
                        }
                    } else {
                        emit(Resource.Error(Exception("Api Error: Error fetching latest chats, ${latestChats.errorBody()?.string()}")))
                    }
                } else {
                    emit(Resource.Error(Exception("Token Unavailable")))
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Log.d("ChatDataRepository", "Error fetching latest chats, ${e.localizedMessage}")
                emit(Resource.Error(e))
            }
        }

    /**
     * chatData goes to the API unchanged. CreateChatState.Error carries no detail, so a non-2xx
     * reply, a missing token and a thrown exception look the same to the caller; only the first
     * and last are logged.
     */
    override suspend fun sendChat(chatData: HashMap<String, String>): Flow<CreateChatState> = flow {
        emit(CreateChatState.Loading)
        try {
            val token = database.loopDao().getUserData()?.token
            if (token != null) {
                val call = loopApiService.createChat("Bearer $token", chatData)
                if (call.isSuccessful) {
                    emit(CreateChatState.Success)
                } else {
                    Log.d(
                        "ChatDataRepository",
                        "Api Error sending chat, ${call.errorBody()?.string()}"
                    )
                    emit(CreateChatState.Error)
                }
            } else {
                emit(CreateChatState.Error)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Log.d("ChatDataRepository", "Error sending chat, ${e.localizedMessage}")
            emit(CreateChatState.Error)
        }
    }

    /**
     * The reply body is passed on untyped as Resource<Any>.
     */
    override suspend fun sendPollVotes(voteData: HashMap<String, String>): Flow<Resource<Any>> = flow {
        emit(Resource.Loading)
        try {
            val token = database.loopDao().getUserData()?.token
            if (token != null) {
                val call = loopApiService.sendPollVotes("Bearer $token", voteData)
                val body = call.body()
                // Unlike the fetch methods, this treats a 2xx reply with no body as a failure
                // rather than emitting nothing.
                if (call.isSuccessful && body != null) {
                    emit(Resource.Success(body))
                } else {
                    // For a 2xx reply that failed only the body check, Retrofit gives no error
                    // body, so the message ends in the text null.
                    emit(Resource.Error(Exception("Api Error: Error sending poll vote, ${call.errorBody()?.string()}")))
                }
            } else {
                emit(Resource.Error(Exception("Token Unavailable")))
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Log.d("ChatDataRepository", "Error sending poll vote, ${e.localizedMessage}")
            emit(Resource.Error(e))
        }
    }

    /**
     * threadId is sent as its decimal string. The response, a map from string keys to message
     * lists, is passed on as it is.
     */
    override suspend fun getAllMessagesFromThread(threadId: Int): Flow<Resource<HashMap<String, List<Message>>>> =
        flow {
            emit(Resource.Loading)
            try {
                val token = database.loopDao().getUserData()?.token
                if (token != null) {
                    val messages =
                        loopApiService.getAllMessagesFromThread("Bearer $token", threadId.toString())
                    if (messages.isSuccessful) {
                        messages.body()?.let { messagesResponse ->
                            emit(Resource.Success(messagesResponse))
                        }
                    } else {
                        emit(Resource.Error(Exception("Api Error: Error fetching messages from thread, ${messages.errorBody()?.string()}")))
                    }
                } else {
                    emit(Resource.Error(Exception("Token Unavailable")))
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Log.d("ChatDataRepository", "Error fetching messages from thread, ${e.localizedMessage}")
                emit(Resource.Error(e))
            }
        }

    override suspend fun getLoopMembersV2(): Flow<Resource<List<LoopMemberV2>>> =
        flow {
            emit(Resource.Loading)
            try {
                val token = database.loopDao().getUserData()?.token
                if (token != null) {
                    val loopMembers =
                        loopApiService.getLoopMembersV2("Bearer $token")
                    if (loopMembers.isSuccessful) {
                        loopMembers.body()?.let { loopMembersResponse ->
                            val currentUserId = loopMembersResponse.currentUserV2?.id
                            // Babies and the current user are not offered as chat partners
                            val loopMembersList = loopMembersResponse.successMembersV2.filter {
                                // The userType match is exact and case-sensitive. Example: members
                                // A (the current user), B with userType "baby" and C leave a list
                                // of just C. If currentUserV2 is missing, currentUserId is null,
                                // so besides babies only members whose userId is also null are
                                // dropped.
                                it.userType != "baby" && it.userId != currentUserId
                            }
                            emit(Resource.Success(loopMembersList))
                        }
                    } else {
                        emit(Resource.Error(Exception("Api Error: Error fetching loop members, ${loopMembers.errorBody()?.string()}")))
                    }
                } else {
                    emit(Resource.Error(Exception("Token Unavailable")))
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Log.d("ChatDataRepository", "Error fetching loop members, ${e.localizedMessage}")
                emit(Resource.Error(e))
            }
        }

    /**
     * threadId is sent as given. A non-2xx reply yields Error without reading or logging the error
     * body, unlike sendChat.
     */
    override suspend fun deleteChatThread(threadId: String): Flow<DeleteThreadState> = flow {
        emit(DeleteThreadState.Loading)
        try {
            val token = database.loopDao().getUserData()?.token
            if (token != null) {
                val deleteThread = loopApiService.deleteChatThread("Bearer $token", threadId)
                if (deleteThread.isSuccessful) {
                    emit(DeleteThreadState.Success)
                } else {
                    emit(DeleteThreadState.Error)
                }
            } else {
                emit(DeleteThreadState.Error)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Log.d("ChatDataRepository", "Error deleting chat thread, ${e.localizedMessage}")
            emit(DeleteThreadState.Error)
        }
    }

    /**
     * createThreadData takes Any values so mixed types can be sent in one request. The resulting
     * state reports only success or failure and gives the caller nothing about the new thread.
     */
    override suspend fun createNewChatThread(createThreadData: HashMap<String, Any>): Flow<CreateNewChatThreadState> =
        flow {
            emit(CreateNewChatThreadState.Loading)
            try {
                val token = database.loopDao().getUserData()?.token
                if (token != null) {
                    val createThread =
                        loopApiService.createChatThread("Bearer $token", createThreadData)
                    if (createThread.isSuccessful) {
                        emit(CreateNewChatThreadState.Success)
                    } else {
                        emit(CreateNewChatThreadState.Error)
                    }
                } else {
                    emit(CreateNewChatThreadState.Error)
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Log.d("ChatDataRepository", "Error creating chat thread, ${e.localizedMessage}")
                emit(CreateNewChatThreadState.Error)
            }
        }

}
