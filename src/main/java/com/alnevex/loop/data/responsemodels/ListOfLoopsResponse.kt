/*
 * Gson model of a response holding a "data" list of LoopsData and an optional "status" code.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

data class ListOfLoopsResponse(
    @SerializedName("data")
    var loopsData: List<LoopsData> = listOf(),
    @SerializedName("status")
    var status: Int? = null
)
