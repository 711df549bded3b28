package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * One chat message of a thread. "message" is the opaque (encrypted) text and defaults to empty, so
 * readers can pass it on as a String. The "user_id" key holds the sender as a nested object. A
 * "poll_message" also carries its poll, with the chat and live-channel key that a vote names.
 */
data class Message(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("thread_id")
    val threadId: Int? = null,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("chatType")
    val chatType: String? = null,
    @SerializedName("created_at")
    val createdAt: String? = null,
    @SerializedName("user_id")
    val userId: LastChatUser? = null,
    @SerializedName("poll_data")
    val pollData: PollData? = null,
    @SerializedName("chat_id")
    val chatId: String? = null,
    @SerializedName("parent_ws_key")
    val parentWsKey: String? = null
)
