package com.alnevex.loop.data.responsemodels.responseModelsV2

import com.google.gson.annotations.SerializedName
import com.alnevex.loop.data.responsemodels.TaskDetails
import com.alnevex.loop.data.responsemodels.TodoCheckList

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor. Keys missing from
 * the JSON keep these values: empty lists, new status, location and check list objects, and null
 * for the rest. A key sent as JSON null still sets its property to null, even where the declared
 * type is a non-null List.
 */
data class InfiniteTodoData(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("status")
    var status: InfiniteTodoStatus? = InfiniteTodoStatus(),
    @SerializedName("assignee")
    var assignee: List<TodoAssignee> = listOf(),
    @SerializedName("due_date")
    var dueDate: String? = null,
    @SerializedName("task_name")
    var taskName: String? = null,
    @SerializedName("location")
    var location: InfiniteTodoLocation? = InfiniteTodoLocation(),
    @SerializedName("taskDetailType")
    var taskDetailType: String? = null,
    @SerializedName("taskDetails")
    var taskDetails: List<TaskDetails> = listOf(),
    @SerializedName("date")
    var date: String? = null,
    @SerializedName("repetition")
    var repetition: String? = null,
    @SerializedName("repetitionExtraData")
    var repetitionExtraData: List<String>? = null,
    @SerializedName("numberOfRepeats")
    var numberOfRepeats: Int? = null,
    @SerializedName("sendNotifications")
    var sendNotifications: String? = null,
    @SerializedName("user_id")
    var userId: Int? = null,
    @SerializedName("team_id")
    var teamId: Int? = null,
    @SerializedName("created_at")
    var createdAt: String? = null,
    @SerializedName("updated_at")
    var updatedAt: String? = null,
    @SerializedName("dueTime")
    var dueTime: String? = null,
    @SerializedName("isInfinite")
    var isInfinite: Int? = null,
    @SerializedName("checkList")
    var checkList: TodoCheckList? = TodoCheckList(),
)
