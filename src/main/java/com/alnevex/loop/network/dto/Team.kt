/*
 * Team record mapped by Gson: the logo comes from team_logo, while photo_url fills a separate
 * field.
 */
package com.alnevex.loop.network.dto

import com.google.gson.annotations.SerializedName

data class Team(
    @SerializedName("id")
    var id: Int?,
    @SerializedName("name")
    var name: String?,
    @SerializedName("team_logo")
    var photoUrl: String?,

    // Optional fields, null unless given
    @Transient
    var teamName: String? = null,
    @SerializedName("photo_url")
    var photoUrlTeam: String? = null,
    @SerializedName("team_logo_thumbnail")
    var teamLogoThumbnail: String? = null,
    @SerializedName("active")
    var teamActive: Int? = null
)
