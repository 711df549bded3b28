/*
 * Holds the ids Gson reads back after a sleep log is added.
 */
package com.alnevex.loop.data.responsemodels.responseModelsV2.babyResponses

import com.google.gson.annotations.SerializedName

/**
 * The JSON key id fills logId, not a field named id.
 */
data class AddSleepLogResponse(
    @SerializedName("baby_id")
    var babyId: String? = null,

    @SerializedName("user_id")
    var userId: Int? = null,

    @SerializedName("id")
    var logId: Int? = null
)
