package com.alnevex.loop.data.responsemodels.responseModelsV2

import com.google.gson.annotations.SerializedName

/**
 * One weight log. weight is in lbs and time is epoch seconds, both as strings. "user_id" holds the
 * logging user as a nested object.
 */
data class WeightLogData(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("baby_id")
    var babyId: Int? = null,
    @SerializedName("weight")
    var weight: String? = null,
    @SerializedName("time")
    var time: String? = null,
    @SerializedName("notes")
    var notes: String? = null,
    @SerializedName("user_id")
    var userId: ParentUserId? = ParentUserId(),
    @SerializedName("logType")
    var logType: String? = null,
    @SerializedName("likedCount")
    var likedCount: Int? = null,
    @SerializedName("isLiked")
    var isLiked: Boolean? = null,
    @SerializedName("likedUser")
    var likedUsersWeight: List<LikedUser> = emptyList()
)
