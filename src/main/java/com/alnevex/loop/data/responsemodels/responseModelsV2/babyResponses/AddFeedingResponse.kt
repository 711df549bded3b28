/*
 * Holds a feeding record sent back by the server, which Gson fills by matching each JSON key named
 * in @SerializedName to the field below it.
 */
package com.alnevex.loop.data.responsemodels.responseModelsV2.babyResponses

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so a key missing from the response leaves its
 * field null. Keys mix snake_case and camelCase exactly as the JSON sends them.
 */
data class AddFeedingResponse(
    @SerializedName("baby_id")
    var babyId: String? = null,

    @SerializedName("feedingAmount")
    var feedingAmount: String? = null,

    @SerializedName("feedStartTime")
    var feedStartTime: String? = null,

    @SerializedName("feedEndTime")
    var feedEndTime: String? = null,

    @SerializedName("milkType")
    var milkType: String? = null,

    @SerializedName("leftDuration")
    var leftDuration: Int? = null,

    @SerializedName("rightDuration")
    var rightDuration: Int? = null,

    @SerializedName("lastSide")
    var lastSide: String? = null,

    @SerializedName("notes")
    var notes: String? = null,

    @SerializedName("feedingType")
    var feedingType: String? = null,

    @SerializedName("foodType")
    var foodType: String? = null,

    @SerializedName("user_id")
    var userId: Int? = null,

    @SerializedName("updated_at")
    var updatedAt: String? = null,

    @SerializedName("created_at")
    var createdAt: String? = null,

    @SerializedName("id")
    var id: Int? = null
)
