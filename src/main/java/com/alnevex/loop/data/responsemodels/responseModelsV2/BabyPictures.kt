package com.alnevex.loop.data.responsemodels.responseModelsV2

import com.google.gson.annotations.SerializedName

/**
 * One plain baby picture of the "babyPictures" list. date is epoch seconds.
 */
data class BabyPictures(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("baby_id")
    var babyId: Int? = null,
    @SerializedName(value = "photo_url", alternate = ["photoUrl"])
    var photoUrl: String = "",
    @SerializedName("notes")
    var notes: String? = null,
    @SerializedName("date")
    var date: String? = null,
)
