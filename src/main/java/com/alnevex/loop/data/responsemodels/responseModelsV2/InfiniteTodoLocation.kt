package com.alnevex.loop.data.responsemodels.responseModelsV2

import com.google.gson.annotations.SerializedName

/**
 * The "location" object of a recurring todo. lat and long are decimal strings, "" when unset.
 */
data class InfiniteTodoLocation(
    @SerializedName("lat")
    var lat: String? = null,
    @SerializedName("long")
    var long: String? = null,
    @SerializedName("formattedAddress")
    var formattedAddress: String? = null,
)
