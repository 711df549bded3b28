package com.alnevex.loop.data.responsemodels.responseModelsV2

import com.google.gson.annotations.SerializedName
import com.alnevex.loop.data.responsemodels.TodoDataStandard

/**
 * Each list stays empty when its key is absent.
 */
data class InfiniteTodoList(
    @SerializedName("assignee")
    var assignee: List<TodoAssignee> = listOf(),
    @SerializedName("dataList")
    var dataList: List<TodoDataStandard> = listOf(),
)
