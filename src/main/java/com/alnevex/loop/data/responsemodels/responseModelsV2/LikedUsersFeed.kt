package com.alnevex.loop.data.responsemodels.responseModelsV2

import com.google.gson.annotations.SerializedName

/**
 * One user who liked a baby log (an entry of "likedUser").
 */
data class LikedUsersFeed(
    @SerializedName("id") var id: Int? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("photo_url") var photoUrl: String? = null,
)
