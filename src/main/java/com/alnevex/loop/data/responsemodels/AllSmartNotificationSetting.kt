package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * One entry of "allSetting" in the smart notification reply. Nothing reads it yet; the enable
 * flags are "yes"/"no" strings.
 */
data class AllSmartNotificationSetting(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("user_id")
    var userId: Int? = null,
    @SerializedName("team_id")
    var teamId: Int? = null,
    @SerializedName("notificationEnable")
    var notificationEnable: String? = null,
    @SerializedName("driveNotificationEnable")
    var driveNotificationEnable: String? = null,
    @SerializedName("batteryNotificationEnable")
    var batteryNotificationEnable: String? = null,
)
