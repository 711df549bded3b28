/*
 * Gson model of the current team: its name, a user id kept as a string, and a photo URL, each
 * nullable.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

data class CurrentTeam(
    @SerializedName("name")
    var currentTeamName: String?,
    @SerializedName("user_id")
    var teamUserId: String?,
    @SerializedName("photo_url")
    var teamPhotoUrl: String?

)
