package com.alnevex.loop.data.responsemodels.responseModelsV2

import com.google.gson.annotations.SerializedName

/**
 * One diaper log. changedTime is epoch seconds as a string. "user_id" holds the logging user as a
 * nested object.
 */
data class DiaperLogData(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("baby_id")
    var babyId: Int? = null,
    @SerializedName("changedTime")
    var changedTime: String? = null,
    @SerializedName("diaperType")
    var diaperType: String? = null,
    @SerializedName("notes")
    var notes: String? = null,
    @SerializedName("user_id")
    var userIdDiaper: ParentUserId? = ParentUserId(),
    @SerializedName("logType")
    var logType: String? = null,
    @SerializedName("likedCount")
    var likedCount: Int? = null,
    @SerializedName("isLiked")
    var isLiked: Boolean? = null,
    @SerializedName("likedUser")
    var likedUsersDiaper: List<LikedUser> = emptyList()
)
