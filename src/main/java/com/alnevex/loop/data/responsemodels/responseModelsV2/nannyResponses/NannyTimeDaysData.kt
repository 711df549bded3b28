/*
 * Gson model pairing a day label with a nullable numeric time value.
 */
package com.alnevex.loop.data.responsemodels.responseModelsV2.nannyResponses

import com.google.gson.annotations.SerializedName

data class NannyTimeDaysData(
    @SerializedName("day")
    var day: String? = null,

    @SerializedName("time")
    var time: Long? = null
)
