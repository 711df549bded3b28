package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * One member row of the "battry" list of the smart notification reply; same member shape as the
 * places and drive lists. The enable flags are "yes"/"no" strings.
 */
data class BatteryNotificationModel(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("team_id")
    var teamId: Int? = null,
    @SerializedName("user_id")
    var userId: SmartNotificationUserId? = SmartNotificationUserId(),
    @SerializedName("role")
    var role: String? = null,
    @SerializedName("isAdmin")
    var isAdmin: String? = null,
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("superAdminEnable")
    var superAdminEnable: String? = null,
    @SerializedName("notificationEnable")
    var notificationEnable: String? = null,
    @SerializedName("batteryNotificationEnable")
    var batteryNotificationEnable: String? = null,
)
