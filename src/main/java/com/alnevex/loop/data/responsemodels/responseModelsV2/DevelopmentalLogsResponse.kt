/*
 * Groups one day's developmental log entries under the data key, labelled by an index and a day
 * string.
 */
package com.alnevex.loop.data.responsemodels.responseModelsV2

import com.google.gson.annotations.SerializedName

data class DevelopmentalLogsResponse(
    @SerializedName("index")
    var index: Int? = null,
    @SerializedName("day")
    var day: String? = null,
    @SerializedName("data")
    var data: List<DevelopmentalLogsData> = emptyList()
)
