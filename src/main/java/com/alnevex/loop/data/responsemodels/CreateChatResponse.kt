/*
 * Gson model of a reply to creating a chat: an optional error plus the resulting messages.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

data class CreateChatResponse(

    @SerializedName("error")
    val error: String? = null,

    @SerializedName("success")
    var success: ArrayList<Message> = arrayListOf()
)
