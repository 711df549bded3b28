/*
 * Holds everything the chats screen shows as one immutable value: the thread list, the selected
 * thread with its messages and participants, the draft text, the members for a new thread, and the
 * status of each load, create and delete step. Every field is a val, so updates go through copy().
 */
package com.alnevex.loop.uiStates

import com.alnevex.loop.data.responsemodels.ChatThread
import com.alnevex.loop.data.responsemodels.Message
import com.alnevex.loop.data.responsemodels.responseModelsV2.LoopMemberV2
import com.alnevex.loop.screens.chat.MemberIdAddressModel

/**
 * Defaults give an idle screen with nothing loaded, but they differ by field: loopMembers and
 * selectedMembersForNewThread start as empty lists, while chatThreads and messagesInSelectedThread
 * start as null.
 */
data class ChatsScreenUiState(
    val chatThreads: List<ChatThread>?= null,
    val chatThreadsDataState: ChatThreadsDataState= ChatThreadsDataState.Idle,
    val selectedChatThread: ChatThread?= null,
    val messagesInSelectedThread: List<Message>?= null,
    val selectedChatParticipants: String?= null,
    val selectedChatUSerImages: List<String>?= null,
    val isLoading: Boolean= false,
    val typedChat: String= "",
    val createChatState: CreateChatState= CreateChatState.Idle,
    val loopMembers: List<LoopMemberV2>?= emptyList(),
    val addressList: List<MemberIdAddressModel>?= null,
    val getMembersState: GetMembersState= GetMembersState.Idle,
    val selectedMembersForNewThread: List<String> = emptyList(),
    val createNewChatThreadState: CreateNewChatThreadState= CreateNewChatThreadState.Idle,
    val deleteThreadState: DeleteThreadState= DeleteThreadState.Idle
)
