/*
 * Gson model of the logged-in user's profile, with each property bound to one JSON key through
 * SerializedName. Every property is nullable, so a key absent from the JSON leaves that property
 * null.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * The keys mix snake_case and camelCase, such as "distanceUnit" and "isAdmin", and must match the
 * server's spelling exactly. isAdmin is held as a String, not a Boolean.
 */
data class UserDataLoggedIn(
    @SerializedName("id")
    var id : Int?,
    @SerializedName("name")
    var name : String?,
    @SerializedName("email")
    var email: String?,
    @SerializedName("photo_url")
    var photoUrl: String?,
    @SerializedName("phone")
    var phone: String?,
    @SerializedName("fcm_token")
    var fcmToken: String?,
    @SerializedName("key")
    var key: String?,
    @SerializedName("team")
    var team: Team?,
    @SerializedName("current_team_id")
    var currentTeamId: Int? = null,
    @SerializedName("distanceUnit")
    var distanceUnit: String?,
    @SerializedName("timezone")
    var timezone: String? = null,
    @SerializedName("osType")
    var osType: String? = null,
    @SerializedName("isAdmin")
    var isAdmin: String? = null,
    @SerializedName("profile_photo_url")
    var profilePhotoUrl: String? = null,
    @SerializedName("current_team")
    var currentTeam: CurrentTeam? = null,
)
