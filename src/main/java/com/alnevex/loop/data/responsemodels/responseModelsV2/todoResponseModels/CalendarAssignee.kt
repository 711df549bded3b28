/*
 * Describes a user record with identity, email, timezone and offset, and current team and loop
 * ids, read by Gson with snake_case keys mapped through SerializedName.
 */
package com.alnevex.loop.data.responsemodels.responseModelsV2.todoResponseModels

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a key missing from the JSON leaves it null.
 */
data class CalendarAssignee(
    val id: Int?,
    val name: String?,
    val email: String?,
    @SerializedName("email_verified_at") val emailVerifiedAt: String?,
    @SerializedName("photo_url") val photoUrl: String?,
    val timezone: String?,
    val offset: String?,
    @SerializedName("current_team_id") val currentTeamId: Int?,
    @SerializedName("current_loop_id") val currentLoopId: Int?,
    @SerializedName("profile_photo_url") val profilePhotoUrl: String?
)
