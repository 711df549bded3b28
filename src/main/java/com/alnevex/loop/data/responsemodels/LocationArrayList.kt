/*
 * Holds one location record as Gson reads it, with JSON keys mixing snake_case and camelCase as
 * each annotation names them.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default; lat and long stay strings that callers must parse
 * before numeric use, and created is an integer kept apart from the createdAt string.
 */
data class LocationArrayList(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("lat")
    var lat: String? = null,
    @SerializedName("long")
    var long: String? = null,
    @SerializedName("user_id")
    var userId: Int? = null,
    @SerializedName("team_id")
    var teamId: Int? = null,
    @SerializedName("created_at")
    var createdAt: String? = null,
    @SerializedName("updated_at")
    var updatedAt: String? = null,
    @SerializedName("drivingMode")
    var drivingMode: String? = null,
    @SerializedName("drivingStatus")
    var drivingStatus: String? = null,
    @SerializedName("stationaryTime")
    var stationaryTime: String? = null,
    @SerializedName("created")
    var created: Int? = null
)
