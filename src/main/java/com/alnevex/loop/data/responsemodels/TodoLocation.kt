package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * The "location" object of a todo. lat and long are decimal strings, "" when unset.
 */
data class TodoLocation(
    @SerializedName("lat")
    var lat: String? = null,
    @SerializedName("long")
    var long: String? = null,
    @SerializedName("formattedAddress")
    var formattedAddress: String? = null,
)
