/*
 * Describes one past task read from JSON by Gson. It nests the task's status, location, assignees
 * and TaskDetails entries. Dates, times and timestamps are kept as unparsed strings.
 */
package com.alnevex.loop.data.responsemodels.responseModelsV2

import com.google.gson.annotations.SerializedName
import com.alnevex.loop.data.responsemodels.TaskDetails

/**
 * The JSON keys mix snake_case and camelCase, so each SerializedName must match its key exactly.
 * The isInfinite flag is read as an Int and sendNotifications as a String.
 */
data class PastTask(
    @SerializedName("id") val id: Int?,
    @SerializedName("status") val status: InfiniteTodoStatus,
    @SerializedName("assignee") val assignee: List<TodoAssignee>,
    @SerializedName("due_date") val dueDate: String?,
    @SerializedName("task_name") val taskName: String?,
    @SerializedName("location") val location: InfiniteTodoLocation,
    @SerializedName("taskDetailType") val taskDetailType: String,
    @SerializedName("date") val date: String?,
    @SerializedName("repetition") val repetition: String?,
    @SerializedName("repetitionExtraData") val repetitionExtraData: List<String>?,
    @SerializedName("numberOfRepeats") val numberOfRepeats: Int?,
    @SerializedName("sendNotifications") val sendNotifications: String,
    @SerializedName("user_id") val userId: Int,
    @SerializedName("team_id") val teamId: Int,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("updated_at") val updatedAt: String,
    @SerializedName("dueTime") val dueTime: String?,
    @SerializedName("isInfinite") val isInfinite: Int,
    @SerializedName("taskDetails") val taskDetails: List<TaskDetails>
)
