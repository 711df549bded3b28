package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * The "meetup" object of the places reply; only the upcoming meetups are listed.
 */
data class MeetupResponse(
    @SerializedName("upcoming")
    var upcoming: List<UpcomingMeetups>? = emptyList(),
)
