package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * One member row of the "other circle members" reply (every member except the caller).
 */
data class SuccessMembers(
    @SerializedName("team_id")
    var teamId: String? = null,
    @SerializedName("user_id")
    var userId: String? = null,
    @SerializedName("role")
    var role: String? = null,
    @SerializedName("isAdmin")
    var isAdmin: String? = null,
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("user")
    var user: OtherMemberUserId? = null,
)
