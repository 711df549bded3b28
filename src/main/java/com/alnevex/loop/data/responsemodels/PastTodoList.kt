package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * An absent dataList key leaves an empty list rather than null.
 */
data class PastTodoList(
    @SerializedName("date") val date: String? = null,
    @SerializedName("dataList") val dataList: List<PastTodoData> = listOf()
)
