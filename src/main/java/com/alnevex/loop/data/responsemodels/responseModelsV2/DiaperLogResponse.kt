package com.alnevex.loop.data.responsemodels.responseModelsV2

import com.google.gson.annotations.SerializedName

/**
 * One day of diaper logs; the list reply is a top-level array of these, newest day first.
 */
data class DiaperLogResponse(
    @SerializedName("day")
    var day: String? = null,
    @SerializedName("data")
    var data: List<DiaperLogData> = emptyList()
)
