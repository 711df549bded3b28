/*
 * Holds the invite code found in the "success" object, along with its user and team ids, its role
 * and timestamp strings as sent.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so InviteCodeSuccess() builds an all-null instance, which
 * InviteCodeResponse uses as its default.
 */
data class InviteCodeSuccess(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("invite_code")
    var inviteCode: String? = null,
    @SerializedName("expire_time")
    var expireTime: String? = null,
    @SerializedName("user_id")
    var userId: Int? = null,
    @SerializedName("team_id")
    var teamId: Int? = null,
    @SerializedName("created_at")
    var createdAt: String? = null,
    @SerializedName("updated_at")
    var updatedAt: String? = null,
    @SerializedName("role")
    var role: String? = null
)
