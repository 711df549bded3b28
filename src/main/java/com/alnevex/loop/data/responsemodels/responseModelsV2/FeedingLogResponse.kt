/*
 * Groups one day's feeding entries, which Gson decodes from the JSON keys day and data.
 */
package com.alnevex.loop.data.responsemodels.responseModelsV2

import com.google.gson.annotations.SerializedName

data class FeedingLogResponse(

    @SerializedName("day")
    var day: String? = null,

    @SerializedName("data")
    var data: List<FeedingData> = emptyList()
)
