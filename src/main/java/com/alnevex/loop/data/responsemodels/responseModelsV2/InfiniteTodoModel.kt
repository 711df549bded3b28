package com.alnevex.loop.data.responsemodels.responseModelsV2

import com.google.gson.annotations.SerializedName

/**
 * Recurring todos. todoList groups them by assignees; pastList is a JSON object whose keys are the
 * group titles (e.g. a date) and whose values are that group's todos.
 */
data class InfiniteTodoModel(
    @SerializedName("todoList")
    var todoList: List<InfiniteTodoList>? = emptyList(),
    @SerializedName("pastList")
    var pastList: Map<String, List<PastTask>>? = emptyMap(),
)
