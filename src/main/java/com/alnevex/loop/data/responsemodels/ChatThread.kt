/*
 * Gson model of one chat thread, where snake_case JSON keys such as user_id map to camelCase
 * properties.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * threadType has no annotation, so its JSON key is threadType; participants, logo and messages may
 * be absent.
 */
data class ChatThread(
    val id: Int,
    val name: String?,
    @SerializedName("user_id") val userId: Int?,
    @SerializedName("team_id") val teamId: Int,
    val participants: List<UserInfo>? = null,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("updated_at") val updatedAt: String,

    val threadType: String? = null,
    @SerializedName("loop_logo")
    val loopLogo: String? = null,
    val thread: List<Message> = emptyList()
)
