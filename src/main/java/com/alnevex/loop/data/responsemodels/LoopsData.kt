/*
 * Describes one loop membership as Gson reads it: the team, the user id, the role, the status
 * flags and a subscription.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * The isAdmin and isNanny flags arrive as strings, not booleans, and are stored as given.
 */
data class LoopsData(
    @SerializedName("id") var id: Int,
    @SerializedName("team_id") var teamId: TeamId? = TeamId(),
    @SerializedName("user_id") var userId: Int? = null,

    @SerializedName("role") var role: String? = null,
    @SerializedName("isAdmin") var userIsAdmin: String? = null,
    @SerializedName("status") var status: String? = null,
    @SerializedName("isNanny") var isNanny: String? = null,
    @SerializedName("subscribtion") var subscribtion: Subscription? = Subscription()
)
