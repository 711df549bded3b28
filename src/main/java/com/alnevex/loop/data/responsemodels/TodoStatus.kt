package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * The "status" object of a todo. A status of "completed" (any case) means done.
 */
data class TodoStatus(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("status")
    var status: String? = null,
)
