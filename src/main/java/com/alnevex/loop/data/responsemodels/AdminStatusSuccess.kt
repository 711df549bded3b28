/*
 * Gson maps one admin status record from snake_case JSON keys onto these fields; the four leading
 * fields are non-null, while isAdmin, status and timestamps are nullable strings.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

data class AdminStatusSuccess(
    @SerializedName("id")
    var id: Int,
    @SerializedName("team_id")
    var teamId: Int,
    @SerializedName("user_id")
    var userId: Int,
    @SerializedName("role")
    var role: String,
    @SerializedName("isAdmin")
    var isAdmin: String? = null,
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("created_at")
    var createdAt: String? = null,
    @SerializedName("updated_at")
    var updatedAt: String? = null
)
