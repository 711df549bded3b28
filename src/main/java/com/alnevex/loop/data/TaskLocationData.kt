package com.alnevex.loop.data

import com.google.gson.annotations.SerializedName

/**
 * The "location" object sent when creating a todo; each value is "" when no place is set.
 */
data class TaskLocationData(
    @SerializedName("lat") val lat: String,
    @SerializedName("long") val long: String,
    @SerializedName("formattedAddress") val formattedAddress: String
)
