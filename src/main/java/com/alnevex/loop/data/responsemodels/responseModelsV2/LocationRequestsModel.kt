package com.alnevex.loop.data.responsemodels.responseModelsV2

import com.google.gson.annotations.SerializedName

/**
 * Pending location requests for the caller. The one top-level id is the request id the app acts
 * on for every listed user.
 */
data class LocationRequestsModel(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("users")
    var users: List<LocationRequestUser>? = emptyList(),
)
