package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * One entry of a todo's "taskDetails" list. For "notes" todos the first entry's name holds the
 * note text.
 */
data class TaskDetails(
    @SerializedName("key")
    var key: Int? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("status")
    var status: String? = null,
)
