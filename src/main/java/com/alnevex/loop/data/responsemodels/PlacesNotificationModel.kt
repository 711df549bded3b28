/*
 * Holds one team member's per-place notification settings as Gson reads them from a JSON object,
 * filling each property from the key named in its SerializedName annotation. The admin flag and
 * the various enable switches are typed as strings, while isSignedContract and isLocked are typed
 * as integers, so their values keep the form the JSON gives them.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so a key absent from the JSON leaves null, except userId, which
 * starts as an empty SmartNotificationUserId object.
 */
data class PlacesNotificationModel(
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
    @SerializedName("created_at")
    var createdAt: String? = null,
    @SerializedName("updated_at")
    var updatedAt: String? = null,
    @SerializedName("isSignedContract")
    var isSignedContract: Int? = null,
    @SerializedName("job_title")
    var jobTitle: String? = null,
    @SerializedName("isLocked")
    var isLocked: Int? = null,
    @SerializedName("lockedReason")
    var lockedReason: String? = null,
    @SerializedName("superAdminEnable")
    var superAdminEnable: String? = null,
    @SerializedName("palceSuperAdminEnable")
    var palceSuperAdminEnable: String? = null,
    @SerializedName("driveNotificationEnable")
    var driveNotificationEnable: String? = null,
    @SerializedName("notificationEnable")
    var notificationEnable: String? = null,
    @SerializedName("batteryNotificationEnable")
    var batteryNotificationEnable: String? = null,
)
