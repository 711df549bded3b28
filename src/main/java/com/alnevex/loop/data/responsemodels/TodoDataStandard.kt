package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName
import com.alnevex.loop.data.responsemodels.responseModelsV2.TodoAssignee

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor for Gson, and a missing
 * key keeps its default: null for most nullable fields, new empty status and location objects,
 * empty lists, empty strings for date and sendNotifications, and zero for userId and teamId. Only
 * id, status and taskDetails are var, so only they can be reassigned after parsing.
 */
data class TodoDataStandard(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("status")
    var status: TodoStatus? = TodoStatus(),
    @SerializedName("assignee")
    val assignee: List<TodoAssignee> = listOf(),
    @SerializedName("due_date")
    val dueDate: String? = null,
    @SerializedName("task_name")
    val taskName: String? = null,
    @SerializedName("location")
    val location: TodoLocation? = TodoLocation(),
    @SerializedName("taskDetailType")
    val taskDetailType: String? = null,
    @SerializedName("taskDetails")
    var taskDetails: List<TaskDetails> = listOf(),
    @SerializedName("date")
    val date: String = "",
    @SerializedName("repetition")
    val repetition: String? = null,
    @SerializedName("repetitionExtraData")
    val repetitionExtraData: List<String>? = null,
    @SerializedName("numberOfRepeats")
    val numberOfRepeats: Int? = null,
    @SerializedName("sendNotifications")
    val sendNotifications: String = "",
    @SerializedName("user_id")
    val userId: Long = 0L,
    @SerializedName("team_id")
    val teamId: Long = 0L,
    @SerializedName("created_at")
    val createdAt: String? = null,
    @SerializedName("updated_at")
    val updatedAt: String? = null,
    @SerializedName("dueTime")
    val dueTime: String? = null,
    @SerializedName("isInfinite")
    val isInfinite: Int? = null,
    @SerializedName("checkList") val checkList:TodoCheckList? = null

)
