package com.alnevex.loop.data.responsemodels.responseModelsV2

import com.google.gson.annotations.SerializedName

/**
 * The "status" object of a recurring todo. A status of "completed" (any case) means done.
 */
data class InfiniteTodoStatus(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("status")
    var status: String? = null,
)
