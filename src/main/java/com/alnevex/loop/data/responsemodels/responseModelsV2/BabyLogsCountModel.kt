/*
 * Holds per-category log counts that Gson fills from matching JSON keys; a key missing from the
 * JSON leaves its count null, not zero.
 */
package com.alnevex.loop.data.responsemodels.responseModelsV2

import com.google.gson.annotations.SerializedName

data class BabyLogsCountModel(

    @SerializedName("diaper")
    var diaper: Int? = null,

    @SerializedName("feed")
    var feed: Int? = null,

    @SerializedName("sleep")
    var sleep: Int? = null,

    @SerializedName("weight")
    var weight: Int? = null,

    @SerializedName("developmental")
    var developmental: Int? = null,

)
