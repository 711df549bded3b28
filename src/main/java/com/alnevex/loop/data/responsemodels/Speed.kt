/*
 * Gson response model for a speed record linked to a user and team; timestamps stay raw strings.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * All fields default to null, so JSON keys that are missing stay null.
 */
data class Speed(
    @SerializedName("id")
    var id: Int? = null,

    @SerializedName("max_speed")
    var maxSpeed: Int? = null,

    @SerializedName("user_id")
    var userId: Int? = null,

    @SerializedName("team_id")
    var teamId: Int? = null,

    @SerializedName("created_at")
    var createdAt: String? = null,

    @SerializedName("updated_at")
    var updatedAt: String? = null,

    @SerializedName("triggerTime")
    var triggerTime: String? = null

)
