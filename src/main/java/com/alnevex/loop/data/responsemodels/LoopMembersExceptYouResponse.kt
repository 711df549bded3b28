/*
 * Gson fills in the status, the "success" member list and the "user" object, and absent keys keep
 * these defaults.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

data class LoopMembersExceptYouResponse(
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("success")
    var success: ArrayList<SuccessMembers> = ArrayList(),
    @SerializedName("user")
    var user: LoopUser? = LoopUser()
)
