/*
 * Groups Drive entries under one date string; drive starts as an empty list.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

data class LocationHistoryData(
    @SerializedName("drive")
    var drive: ArrayList<Drive> = arrayListOf(),
    @SerializedName("date")
    var date: String? = null
)
