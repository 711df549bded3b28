package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so a missing key leaves an empty list.
 */
data class TodayTodoModelV2(
    @SerializedName("todoList")
    val todoList: List<TodoList> = listOf(),
    @SerializedName("futureList")
    val futureList: List<TodoDataStandard> = listOf(),
    @SerializedName("pastList")
    val pastList: List<PastTodoList> = listOf(),
)
