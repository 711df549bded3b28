package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * One upcoming meetup. The start time must be "yyyy-MM-dd HH:mm:ss". id and user_id are read as
 * text and compared with the current user's id.
 */
data class UpcomingMeetups(
    @SerializedName("id")
    var id: String = "",
    @SerializedName("user_id")
    var userId: String = "",
    @SerializedName("name")
    var name: String = "",
    @SerializedName("note")
    var note: String? = null,
    @SerializedName("address")
    var address: String = "",
    @SerializedName(value = "start_time", alternate = ["startTime"])
    var startTime: String = "",
    @SerializedName("lat")
    var lat: String? = null,
    @SerializedName("long")
    var long: String? = null,
)
