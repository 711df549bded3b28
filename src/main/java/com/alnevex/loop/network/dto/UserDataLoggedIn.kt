/*
 * Gson-mapped profile of the logged-in user as the server returns it, where each property binds to
 * the exact JSON key in its SerializedName (mixing snake_case and camelCase), and every property
 * is nullable and mutable.
 */
package com.alnevex.loop.network.dto

import com.google.gson.annotations.SerializedName

/**
 * Keys absent from the JSON leave their property null; properties without a default value must
 * still be passed explicitly when this class is built in Kotlin code.
 */
data class UserDataLoggedIn(
    @SerializedName("id")
    var id: Int?,

    @SerializedName("name")
    var name: String?,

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
    var currentTeam: CurrentTeam? = null
)
