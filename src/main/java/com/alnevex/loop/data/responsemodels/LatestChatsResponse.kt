/*
 * Envelope for a latest-chats reply: a Message list under success, text under error.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

data class LatestChatsResponse(
    @SerializedName("error") val error: String? = null,
    @SerializedName("success") var success: List<Message>? = null
)
