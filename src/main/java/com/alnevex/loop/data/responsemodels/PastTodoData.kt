package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName
import com.alnevex.loop.data.responsemodels.responseModelsV2.TodoAssignee

/**
 * Every parameter has a default, so there is a no-argument constructor. Gson calls it, so an
 * absent key keeps its declared default, and an absent isInfinite is 0.
 */
data class PastTodoData(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("status") val status: TodoStatus? = TodoStatus(),
    @SerializedName("assignee") val assignee: List<TodoAssignee> = listOf(),
    @SerializedName("due_date") val dueDate: String? = null,
    @SerializedName("task_name") val taskName: String? = null,
    @SerializedName("location") val location: TodoLocation? = null,
    @SerializedName("taskDetailType") val taskDetailType: String? = null,
    @SerializedName("taskDetails") val taskDetails: List<TaskDetails> = listOf(),
    @SerializedName("date") val date: String? = null,
    @SerializedName("repetition") val repetition: String? = null,
    @SerializedName("repetitionExtraData") val repetitionExtraData: List<String>? = null,
    @SerializedName("numberOfRepeats") val numberOfRepeats: Int? = null,
    @SerializedName("sendNotifications") val sendNotifications: String? = null,
    @SerializedName("user_id") val userId: Int? = null,
    @SerializedName("team_id") val teamId: Int? = null,
    @SerializedName("dueTime") val dueTime: String? = null,
    @SerializedName("isInfinite") val isInfinite: Int = 0
)
