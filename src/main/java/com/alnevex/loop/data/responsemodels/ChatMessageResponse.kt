/*
 * Gson model of a reply holding an optional error string and a list of messages.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

data class ChatMessageResponse(
    @SerializedName("error")
    val error: String? = null,
    @SerializedName("thread")
    val thread: ArrayList<Message> = arrayListOf()
)
