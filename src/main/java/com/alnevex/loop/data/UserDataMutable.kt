package com.alnevex.loop.data

/**
 * The editable copy of the logged-in user's profile, one row of user_data_mutable keyed by the
 * user's id. The settings screens change it by building a new instance with one field replaced
 * and passing it to updateUserDataMutable.
 */
data class UserDataMutable(
    val id: Int,
    val name: String? = null,
    val email: String? = null,
    val photoUrl: String? = null,
    val phone: String? = null,
    val fcmToken: String? = null,
    val key: String? = null,
    val currentTeamId: Int? = null,
    val distanceUnit: String? = null
)
