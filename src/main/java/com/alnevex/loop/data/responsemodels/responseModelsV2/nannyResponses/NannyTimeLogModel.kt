/*
 * Gson model grouping time entries by day, week and month.
 */
package com.alnevex.loop.data.responsemodels.responseModelsV2.nannyResponses

import com.google.gson.annotations.SerializedName

/**
 * Each list defaults to empty, so a key missing from the JSON gives an empty list rather than
 * null.
 */
data class NannyTimeLogModel (
    @SerializedName("daysData")
    var daysData: List<NannyTimeDaysData> = listOf(),

    @SerializedName("weeksData")
    var weeksData: List<NannyTimeWeeksData> = listOf(),

    @SerializedName("monthsData")
    var monthsData: List<NannyTimeMonthsData> = listOf()

    )
