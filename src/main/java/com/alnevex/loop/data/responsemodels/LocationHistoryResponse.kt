/*
 * Wraps a list of LocationHistoryData found under the JSON key "success".
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

data class LocationHistoryResponse(
    @SerializedName("success")
    var success: List<LocationHistoryData> = listOf()
)
