/*
 * Holds one team record that Gson fills from JSON, mapping snake_case keys onto Kotlin properties,
 * all nullable.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * Code that builds one must pass the first three values; the later three default to null.
 */
data class Team (
    @SerializedName("id") var teamId: Int?,
    @SerializedName("name") var teamName: String?,
    @SerializedName("team_logo") var teamLogo: String?,
    @SerializedName("photo_url") var photoUrlTeam: String? = null,
    @SerializedName("team_logo_thumbnail") var teamLogoThumbnail: String? = null,
    @SerializedName("active") var teamActive: Int? = null
)
