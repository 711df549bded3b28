/*
 * Holds the "success" array of members, which stays empty when the key is absent.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

data class LoopMembersByInviteCode(
    @SerializedName("success")
    var success: ArrayList<SuccessMembersByCode> = ArrayList()
)
