/*
 * Holds one user's shared-location record as read from JSON through Gson, with each property bound
 * to its JSON key by @SerializedName. It carries coordinates, user and team ids, timestamps,
 * battery state and several notification flags, plus a nested CurrentUserLocation.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can use. Keys
 * missing from the JSON then keep their defaults: null for most properties and a fresh
 * CurrentUserLocation for user. An explicit JSON null still sets user to null.
 */
data class CurrentUserLocationSharing(

    @SerializedName("id") var id: Int? = null,
    @SerializedName("current_lat") var currentLat: String? = null,
    @SerializedName("current_long") var currentLong: String? = null,
    @SerializedName("shared_location") var sharedLocation: String? = null,
    @SerializedName("user_id") var userId: Int? = null,
    @SerializedName("team_id") var teamId: Int? = null,
    @SerializedName("created_at") var createdAt: String? = null,
    @SerializedName("updated_at") var updatedAt: String? = null,
    @SerializedName("BatteryPercentage") var BatteryPercentage: String? = null,
    @SerializedName("isCharging") var isCharging: String? = null,
    @SerializedName("place_notified") var placeNotified: String? = null,
    @SerializedName("battery_notified") var batteryNotified: String? = null,
    @SerializedName("safe_drive_notified") var safeDriveNotified: String? = null,
    @SerializedName("BatteryNotifyuserdisable") var BatteryNotifyuserdisable: String? = null,
    @SerializedName("safedriveUserDisableId") var safedriveUserDisableId: String? = null,
    @SerializedName("triggerTime") var triggerTime: String? = null,
    @SerializedName("placeNotify") var placeNotify: String? = null,
    @SerializedName("speedNotify") var speedNotify: String? = null,
    @SerializedName("user") var user: CurrentUserLocation? = CurrentUserLocation()

)
