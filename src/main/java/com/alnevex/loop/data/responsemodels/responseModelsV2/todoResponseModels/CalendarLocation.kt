/*
 * Holds latitude and longitude as strings plus a formatted address; any may be null.
 */
package com.alnevex.loop.data.responsemodels.responseModelsV2.todoResponseModels

import com.google.gson.annotations.SerializedName

data class CalendarLocation(
    val lat: String?,
    val long: String?,
    @SerializedName("formattedAddress") val formattedAddress: String?
)
