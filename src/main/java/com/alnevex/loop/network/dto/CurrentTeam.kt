/*
 * Gson-mapped team record from JSON keys id, name, user_id and photo_url; every field is nullable.
 */
package com.alnevex.loop.network.dto

import com.google.gson.annotations.SerializedName

data class CurrentTeam(
    @SerializedName("id")
    var teamId: Int?,
    @SerializedName("name")
    var teamName: String?,
    @SerializedName("user_id")
    var teamUserId: String?,
    @SerializedName("photo_url")
    var teamPhotoUrl: String?
)
