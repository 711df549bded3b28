package com.alnevex.loop.data.responsemodels.responseModelsV2.nannyResponses

import com.google.gson.annotations.SerializedName

/**
 * One manual nanny time entry awaiting approval; the reply is a top-level array of these.
 * startTime and endTime are epoch seconds and time is the length in seconds. "user_id" is the
 * parent and "nanny_id" the nanny, both as nested objects.
 */
data class NannyManualTimeRequestsModel(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("startTime")
    var startTime: String? = null,
    @SerializedName("endTime")
    var endTime: String? = null,
    @SerializedName("time")
    var time: String? = null,
    @SerializedName("user_id")
    var userId: UserIdNanny? = null,
    @SerializedName("nanny_id")
    var nannyId: UserIdNanny? = null,
)
