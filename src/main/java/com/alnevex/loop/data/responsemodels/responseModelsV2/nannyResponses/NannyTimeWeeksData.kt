/*
 * Week entry for the time log, reading the same day and time keys.
 */
package com.alnevex.loop.data.responsemodels.responseModelsV2.nannyResponses

import com.google.gson.annotations.SerializedName

data class NannyTimeWeeksData(
    @SerializedName("day")
    var day: String? = null,

    @SerializedName("time")
    var time: Long? = null
)
