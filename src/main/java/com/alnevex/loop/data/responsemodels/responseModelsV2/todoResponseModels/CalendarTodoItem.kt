package com.alnevex.loop.data.responsemodels.responseModelsV2.todoResponseModels

import com.google.gson.annotations.SerializedName
import com.alnevex.loop.data.responsemodels.TaskDetails
import com.alnevex.loop.data.responsemodels.responseModelsV2.TodoAssignee

/**
 * Every property is nullable, so callers must handle absent keys. Annotations like taskDetailType
 * repeat the property name and change nothing. Because repetitionExtraData is a List<Any>, Gson
 * fills it with its default types, so a JSON 3 arrives as 3.0 (a Double).
 */
data class CalendarTodoItem(
    val id: Int?,
    val status: CalendarStatus?,
    val assignee: List<TodoAssignee>?,
    @SerializedName("due_date")
    val dueDate: String?,
    @SerializedName("task_name")
    val taskName: String?,
    val location: CalendarLocation?,
    @SerializedName("taskDetailType")
    val taskDetailType: String?,
    @SerializedName("taskDetails")
    val taskDetails: List<TaskDetails>?,
    val date: String?,
    val repetition: String?,
    @SerializedName("repetitionExtraData")
    val repetitionExtraData: List<Any>?,
    @SerializedName("numberOfRepeats")
    val numberOfRepeats: Int?,
    @SerializedName("sendNotifications")
    val sendNotifications: String?,
    @SerializedName("user_id")
    val userId: Int?,
    @SerializedName("team_id")
    val teamId: Int?,
    @SerializedName("created_at")
    val createdAt: String?,
    @SerializedName("updated_at")
    val updatedAt: String?,
    @SerializedName("dueTime")
    val dueTime: String?
)
