/*
 * Holds a server reply that sorts pictures into six lists by log kind, with Gson reading each list
 * from the JSON key named in its annotation.
 */
package com.alnevex.loop.data.responsemodels.responseModelsV2

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a key missing from the JSON leaves that list empty instead of
 * null.
 */
data class BabyPicturesWithLogsResponse(
    @SerializedName("babyPictures")
    var babyPictures: List<BabyPictures> = emptyList(),
    @SerializedName("diaperPictures")
    var diaperPictures: List<DiaperPictures> = emptyList(),
    @SerializedName("weightPictures")
    var weightPictures: List<WeightPictures> = emptyList(),
    @SerializedName("feedPictures")
    var feedPictures: List<FeedPictures> = emptyList(),
    @SerializedName("sleepPictures")
    var sleepPictures: List<SleepPictures> = emptyList(),
    @SerializedName("developmentalPictures")
    var developmentalPictures: List<DevelopmentalPictures> = emptyList()
)
