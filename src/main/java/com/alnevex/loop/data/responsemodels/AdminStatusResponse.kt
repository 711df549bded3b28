/*
 * Holds the JSON "success" array of admin status entries; empty by default.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

data class AdminStatusResponse(
    @SerializedName("success")
    var successAdminStatus: ArrayList<AdminStatusSuccess> = arrayListOf(),
)
