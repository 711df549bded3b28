package com.alnevex.loop.screens.chat

import com.alnevex.loop.data.responsemodels.Message

/**
 * Equality and copy cover all six fields.
 */
data class MessageWithDate(
    val chatType: String,
    val senderName: String,
    val senderId: String,
    val message: Message,
    val time: String,
    val dateString: String
)
