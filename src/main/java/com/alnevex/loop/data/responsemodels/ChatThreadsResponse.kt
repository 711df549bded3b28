/*
 * Holds the list of chat threads read from the JSON success key.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

data class ChatThreadsResponse(
    @SerializedName("success")
    var successChats: List<ChatThread> = emptyList()
)
