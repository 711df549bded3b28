package com.alnevex.loop.data.responsemodels.responseModelsV2

import com.google.gson.annotations.SerializedName

/**
 * One baby picture of the plain photo list reply (a top-level array). date is epoch seconds.
 */
data class BabyPhotoListResponse(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("baby_id")
    var babyId: Int? = null,
    @SerializedName("photo_url")
    var photoUrl: String? = null,
    @SerializedName("notes")
    var notes: String? = null,
    @SerializedName("date")
    var date: String? = null,
)
