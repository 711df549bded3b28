package com.alnevex.loop.data.responsemodels.responseModelsV2

import com.google.gson.annotations.SerializedName

/**
 * A user who asked for the caller's location.
 */
data class LocationRequestUser(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("profile_photo_url")
    var profilePhotoUrl: String? = null,
)
