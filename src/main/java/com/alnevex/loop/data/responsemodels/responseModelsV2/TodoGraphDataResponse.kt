package com.alnevex.loop.data.responsemodels.responseModelsV2

import com.google.gson.annotations.SerializedName

/**
 * Counts stay null when their key is absent, but the assignee list starts empty; the
 * recurring-pending keys are spelled "Recurringtodo" to match the JSON exactly.
 */
data class TodoGraphDataResponse(
    @SerializedName("assignee")
    var todoAssignee: List<TodoAssignee>? = emptyList(),
    @SerializedName("totalTodoCount")
    var totalTodoCount: Int? = null,
    @SerializedName("pendingTodo")
    var pendingTodo: Int? = null,
    @SerializedName("pendingRecurringtodo")
    var pendingRecurringTodo: Int? = null,
    @SerializedName("completedRecurringTodos")
    var completedRecurringTodos: Int? = null,
    @SerializedName("completedTodo")
    var completedTodo: Int? = null,
    @SerializedName("totalTodoCount7")
    var totalTodoCount7: Int? = null,
    @SerializedName("pendingTodo7")
    var pendingTodo7: Int? = null,
    @SerializedName("pendingRecurringtodo7")
    var pendingRecurringTodo7: Int? = null,
    @SerializedName("completedRecurringTodos7")
    var completedRecurringTodos7: Int? = null,
    @SerializedName("completedTodo7")
    var completedTodo7: Int? = null,
){

}
