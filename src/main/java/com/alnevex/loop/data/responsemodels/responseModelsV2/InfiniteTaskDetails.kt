/*
 * Holds one task's numeric key, name and status, each read by Gson from the JSON key of the same
 * name.
 */
package com.alnevex.loop.data.responsemodels.responseModelsV2

import com.google.gson.annotations.SerializedName

data class InfiniteTaskDetails(

    @SerializedName("key")
    var key: Int? = null,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("status")
    var status: String? = null,
)
