/*
 * Models one team member entry read from JSON with Gson, holding the member's ids, role and
 * status, a nested CircleUser, and shared location, battery and charging values, all kept as
 * strings.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-arg constructor that Gson can use,
 * keeping these defaults for keys the JSON omits; isChecked has no SerializedName and is matched
 * by its own name.
 */
data class UserList(
    @SerializedName("team_id")
    var teamId: String? = null,
    @SerializedName("user_id")
    var userId: String = "",
    @SerializedName("role")
    var role: String? = null,
    @SerializedName("isAdmin")
    var isAdmin: String? = null,
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("user")
    var user: CircleUser? = CircleUser(),

    @SerializedName("current_lat")
    var currentLat: String? = null,
    @SerializedName("current_long")
    var currentLong: String? = null,
    @SerializedName("shared_location")
    var sharedLocation: String? = null,
    @SerializedName("BatteryPercentage")
    var BatteryPercentage: String? = null,
    @SerializedName("isCharging")
    var isCharging: String? = null,
    @SerializedName("shared_location_updated_at")
    var sharedLocationUpdatedAt:String? = null,
    @SerializedName("currentlyAt")
    var currentlyAt:String? = null,
    var isChecked: Boolean = false
)
