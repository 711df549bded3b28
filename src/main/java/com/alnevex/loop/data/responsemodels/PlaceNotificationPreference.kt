package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * Per-member notification settings of one place, one entry per loop member.
 */
data class PlaceNotificationPreference(
    @SerializedName("success")
    var success: List<PlaceNotificationData>? = emptyList(),
)
