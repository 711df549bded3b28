package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName
import com.alnevex.loop.data.responsemodels.responseModelsV2.TodoAssignee

/**
 * Some parameters have no default, so there is no no-argument constructor. Gson then builds the
 * object without calling the constructor. An absent key stays null despite the declared defaults,
 * and an absent isInfinite becomes 0.
 */
data class PastTodoData(
    @SerializedName("id") val id: Int?,
    @SerializedName("status") val status: TodoStatus? = TodoStatus(),
    @SerializedName("assignee") val assignee: List<TodoAssignee> = listOf(),
    @SerializedName("due_date") val dueDate: String?,
    @SerializedName("task_name") val taskName: String?,
    @SerializedName("location") val location: TodoLocation? = null,
    @SerializedName("taskDetailType") val taskDetailType: String? = null,
    @SerializedName("taskDetails") val taskDetails: List<TaskDetails> = listOf(),
    @SerializedName("date") val date: String?,
    @SerializedName("repetition") val repetition: String?,
    @SerializedName("repetitionExtraData") val repetitionExtraData: List<String>?,
    @SerializedName("numberOfRepeats") val numberOfRepeats: Int?,
    @SerializedName("sendNotifications") val sendNotifications: String?,
    @SerializedName("user_id") val userId: Int?,
    @SerializedName("team_id") val teamId: Int?,
    @SerializedName("dueTime") val dueTime: String?,
    @SerializedName("isInfinite") val isInfinite: Int
)
