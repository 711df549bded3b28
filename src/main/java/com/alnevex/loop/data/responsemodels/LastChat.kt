/*
 * Describes the most recent message in a chat thread, as decoded by Gson.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * The JSON key user_id holds a nested sender object, decoded as LastChatUser.
 */
data class LastChat(
    val chatType: String?,
    val created_at: String?,
    val id: Int?,
    val message: String?,
    val team_id: Any?,
    val thread_id: Int?,
    val updated_at: String?,
    @SerializedName("user_id") val user: LastChatUser?
)
