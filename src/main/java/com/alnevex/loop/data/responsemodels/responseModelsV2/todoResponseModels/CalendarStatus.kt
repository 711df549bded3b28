/*
 * Describes a status tied to a user, team and task type, with its icon and its created and updated
 * timestamps kept as raw strings.
 */
package com.alnevex.loop.data.responsemodels.responseModelsV2.todoResponseModels

import com.google.gson.annotations.SerializedName

data class CalendarStatus(
    val id: Int?,
    val status: String?,
    @SerializedName("user_id") val userId: Int?,
    @SerializedName("team_id") val teamId: Int?,
    @SerializedName("task_type_id") val taskTypeId: Int?,
    @SerializedName("created_at") val createdAt: String?,
    @SerializedName("updated_at") val updatedAt: String?,
    val icon: String?
)
