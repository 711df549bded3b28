/*
 * Gson maps one checklist entry; every field is mutable and nullable and stays null when absent.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

data class TodoCheckList(
    @SerializedName("key")
    var key: Int? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("status")
    var status: String? = null,

)
