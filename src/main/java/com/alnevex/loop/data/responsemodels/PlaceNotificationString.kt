package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * Reply of the Int-id variant of the place preferences call; same body as
 * PlaceNotificationPreference.
 */
data class PlaceNotificationString(
    @SerializedName("success")
    var success: List<PlaceNotificationData>? = emptyList(),
)
