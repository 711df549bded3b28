package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * One saved place. lat and long are decimal strings; user_id is compared as text with the
 * current user's id.
 */
data class PlacesDataModel(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("user_id")
    var userId: String? = null,
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("lat")
    var lat: String? = null,
    @SerializedName("long")
    var long: String? = null,
    @SerializedName("address")
    var address: String? = null,
)
