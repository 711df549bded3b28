package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * One member row of the loop an invite code belongs to, shown during sign-up.
 */
data class SuccessMembersByCode(
    @SerializedName("team_id")
    var teamId: String? = null,
    @SerializedName("user_id")
    var userId: String? = null,
    @SerializedName("role")
    var role: String? = null,
    @SerializedName("user")
    var user: SignUpUserId? = null,
)
