package com.alnevex.loop.data.responsemodels.responseModelsV2

import com.google.gson.annotations.SerializedName

/**
 * One picture attached to a feed log; log_id is the log it belongs to.
 */
data class FeedPictures(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("baby_id")
    var babyId: Int? = null,
    @SerializedName("log_id")
    var logId: Int? = null,
    @SerializedName(value = "photo_url", alternate = ["photoUrl"])
    var photoUrl: String = "",
)
