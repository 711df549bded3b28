package com.alnevex.loop.data.responsemodels.responseModelsV2

import com.google.gson.annotations.SerializedName

/**
 * One sleep log. startTime and endTime are epoch seconds as strings. "user_id" holds the logging
 * user as a nested object; the liked users sit under "likedUser".
 */
data class SleepLogData(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("baby_id")
    var babyId: Int? = null,
    @SerializedName("startTime")
    var startTime: String? = null,
    @SerializedName("endTime")
    var endTime: String? = null,
    @SerializedName("notes")
    var notes: String? = null,
    @SerializedName("user_id")
    var userIdSleep: ParentUserId? = ParentUserId(),
    @SerializedName("logType")
    var logType: String? = null,
    @SerializedName("likedCount")
    var likedCount: Int? = null,
    @SerializedName("isLiked")
    var isLiked: Boolean? = null,
    @SerializedName("likedUser")
    var likedUsersFeed: List<LikedUser> = emptyList()
)
