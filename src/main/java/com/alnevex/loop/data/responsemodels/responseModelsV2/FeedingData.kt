/*
 * Holds one feeding log entry as Gson decodes it from JSON. Each property is bound to its JSON key
 * through @SerializedName, so the Kotlin name babyId reads the key baby_id and createdAt reads
 * created_at.
 */
package com.alnevex.loop.data.responsemodels.responseModelsV2

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. Keys missing from
 * the JSON keep their defaults: null for scalars, an empty likedUsersFeed list and a fresh
 * ParentUserId. Times, amounts and durations stay as raw strings and are not parsed here.
 */
data class FeedingData(

    @SerializedName("id")
    var id: Int? = null,

    @SerializedName("baby_id")
    var babyId: Int? = null,

    @SerializedName("feedingAmount")
    var feedingAmount: String? = null,

    @SerializedName("feedStartTime")
    var feedStartTime: String? = null,

    @SerializedName("feedEndTime")
    var feedEndTime: String? = null,

    @SerializedName("milkType")
    var milkType: String? = null,

    @SerializedName("duration")
    var duration: String? = null,

    @SerializedName("leftDuration")
    var leftDuration: String? = null,

    @SerializedName("rightDuration")
    var rightDuration: String? = null,

    @SerializedName("lastSide")
    var lastSide: String? = null,

    @SerializedName("notes")
    var notes: String? = null,

    @SerializedName("created_at")
    var createdAt: String? = null,

    @SerializedName("updated_at")
    var updatedAt: String? = null,

    @SerializedName("feedingType")
    var feedingType: String? = null,

    @SerializedName("foodType")
    var foodType: String? = null,

    @SerializedName("user_id")
    var userId: ParentUserId? = ParentUserId(),

    @SerializedName("likedUser")
    var likedUsersFeed: List<LikedUsersFeed> = emptyList(),

    @SerializedName("logType")
    var logType: String? = null,

    @SerializedName("likedCount")
    var likedCount: Int? = null,

    @SerializedName("isLiked")
    var isLiked: Boolean? = null
)
