package com.alnevex.loop.data.responsemodels

import com.alnevex.loop.data.responsemodels.responseModelsV2.TodoAssignee
import com.google.gson.annotations.SerializedName

/**
 * One "todoList" group of today's todos: a single assignee and that assignee's todos.
 */
data class TodoList(
    @SerializedName("assignee")
    val assignee: TodoAssignee? = null,
    @SerializedName("dataList")
    val dataList: List<TodoDataStandard> = listOf(),
)
