package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * One member's settings for a place. The flags are "yes"/"no" strings; "user_id" holds the member
 * as a nested object.
 */
data class PlaceNotificationData(
    @SerializedName("user_id")
    var userId: SmartNotificationUserId? = null,
    @SerializedName("placeNotificationsEnabled")
    var placeNotificationsEnabled: String? = null,
    @SerializedName("placeArrive")
    var placeArrive: String? = null,
    @SerializedName("placeLeave")
    var placeLeave: String? = null,
)
