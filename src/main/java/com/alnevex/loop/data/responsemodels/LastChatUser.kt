/*
 * Sender details nested inside LastChat under its user_id key.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

data class LastChatUser(
    val id: String? = null,
    val name: String? = null,
    @SerializedName("photo_url") val photoUrl: String? = null,
)
