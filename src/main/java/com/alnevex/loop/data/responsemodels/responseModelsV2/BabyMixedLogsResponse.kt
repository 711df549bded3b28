/*
 * Models one day's baby log entries as Gson parses them, with summary totals for sleep, feeding,
 * diapers and weight; every field has a default, so missing keys leave null or an empty list.
 */
package com.alnevex.loop.data.responsemodels.responseModelsV2

import com.google.gson.annotations.SerializedName

/**
 * Gson matches fields by their SerializedName keys, so totalFeedingsInML reads the JSON key
 * totalFeedingsinML, with a lowercase i.
 */
data class BabyMixedLogsResponse(
    @SerializedName("day")
    var day: String? = null,

    @SerializedName("data")
    var data: List<MixedBabyData> = emptyList(),

    @SerializedName("index")
    var index: Int? = null,

    @SerializedName("totalSlept")
    var totalSlept: Int? = null,

    @SerializedName("averageWeight")
    var averageWeight: Double? = null,

    @SerializedName("totalSleepCount")
    var totalSleepCount: Int? = null,

    @SerializedName("totalFeedingsinML")
    var totalFeedingsInML: Double? = null,

    @SerializedName("totalSolidFeedingsCount")
    var totalSolidFeedingsCount: Int? = null,

    @SerializedName("totalWetDiapers")
    var totalWetDiapers: Int? = null,

    @SerializedName("totalDirtyDiapers")
    var totalDirtyDiapers: Int? = null,

    @SerializedName("totalMixedDiapers")
    var totalMixedDiapers: Int? = null,

    @SerializedName("weightCount")
    var weightCount: Int? = null,

    @SerializedName("totalFeedingsCount")
    var totalFeedingsCount: Int? = null
)
