/*
 * Renders one entry of the chat message list by choosing a composable from the entry's chatType
 * string. Check-ins become a CheckInBubble showing the sender name, text and time. Any type other
 * than check-in or location request becomes a MessageItem. The MessageItem counts as the user's
 * own message when its senderId equals the view model's current user id.
 */
package com.alnevex.loop.screens.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.alnevex.loop.components.CheckInBubble
import com.alnevex.loop.components.MessageItem
import com.alnevex.loop.viewmodels.ChatViewModel

/**
 * Item content of the chat messages lazy list - renders message bubbles based on type.
 * Location requests render nothing.
 */
class ChatMessageItemContent(
    private val items: List<MessageWithDate>,
    private val chatViewModel: ChatViewModel,
) {
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int,
    ) {
        // The index comes from the lazy list and must lie within items, otherwise the list lookup
        // throws.
        val message = items[index]
        // Matching is by exact string, so a chatType with other casing or spacing falls through to
        // the ordinary MessageItem branch.
        when (message.chatType) {
            "checkin" ->
                CheckInBubble(
                    message.senderName,
                    message.message.message,
                    message.time,
                )

            "locationrequest" -> { }
            else ->
                MessageItem(
                    message.message,
                    message.senderId == chatViewModel.currentUserId.value,
                    ChattingScreenMessageAction(chatViewModel, message),
                    ChattingScreenMessageAction2,
                )
        }
    }
}
