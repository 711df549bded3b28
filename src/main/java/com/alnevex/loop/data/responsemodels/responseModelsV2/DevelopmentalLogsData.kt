/*
 * Models one developmental log entry as Gson reads it: times and dates stay as raw strings, the
 * author is a nested object, and likes arrive as a count, a flag and a list.
 */
package com.alnevex.loop.data.responsemodels.responseModelsV2

import com.google.gson.annotations.SerializedName

/**
 * JSON keys mix snake_case and camelCase, so each property keeps its own key; likedUsers reads the
 * singular key likedUser, and userId starts as a new ParentUserId when its key is absent.
 */
data class DevelopmentalLogsData(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("baby_id")
    var babyId: Int? = null,
    @SerializedName("time")
    var time: String? = null,
    @SerializedName("startTime")
    var startTime: String? = null,
    @SerializedName("endTime")
    var endTime: String? = null,
    @SerializedName("activities")
    var activities: List<String> = emptyList(),
    @SerializedName("notes")
    var notes: String? = null,
    @SerializedName("user_id")
    var userId: ParentUserId? = ParentUserId(),
    @SerializedName("created_at")
    var createdAt: String? = null,
    @SerializedName("updated_at")
    var updatedAt: String? = null,
    @SerializedName("logType")
    var logType: String? = null,
    @SerializedName("likedCount")
    var likedCount: Int? = null,
    @SerializedName("isLiked")
    var isLiked: Boolean? = null,
    @SerializedName("likedUser")
    var likedUsers: List<LikedUsersDevelopmental> = emptyList()
)
