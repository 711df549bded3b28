/*
 * Gson response model for one other user's shared location record: coordinates, battery and
 * charging state, notification flags and timestamps, each bound to its JSON key by
 * @SerializedName. Coordinates, battery and flag values are kept as strings, not numbers or
 * booleans.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor. A new
 * instance starts with userId as a fresh OtherUserId() and safedriveUserDisableId as an empty list
 * rather than null.
 */
data class OtherUsersLocationPreference(

    @SerializedName("id") var id: Int? = null,
    @SerializedName("current_lat") var currentLat: String? = null,
    @SerializedName("current_long") var currentLong: String? = null,
    @SerializedName("shared_location") var sharedLocation: String? = null,
    @SerializedName("user_id") var userId: OtherUserId? = OtherUserId(),
    @SerializedName("team_id") var teamId: Int? = null,
    @SerializedName("created_at") var createdAt: String? = null,
    @SerializedName("updated_at") var updatedAt: String? = null,
    @SerializedName("BatteryPercentage") var BatteryPercentage: String? = null,
    @SerializedName("isCharging") var isCharging: String? = null,
    @SerializedName("place_notified") var placeNotified: String? = null,
    @SerializedName("battery_notified") var batteryNotified: String? = null,
    @SerializedName("safe_drive_notified") var safeDriveNotified: String? = null,
    @SerializedName("BatteryNotifyuserdisable") var BatteryNotifyuserdisable: String? = null,
    @SerializedName("safedriveUserDisableId") var safedriveUserDisableId: ArrayList<String> = ArrayList(),
    @SerializedName("triggerTime") var triggerTime: String? = null,
    @SerializedName("placeNotify") var placeNotify: String? = null,
    @SerializedName("speedNotify") var speedNotify: String? = null
)
