/*
 * Wraps an invite-code reply: the JSON "success" object, plus the numeric "status" value, which is
 * stored in inviteCodeStatus.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

data class InviteCodeResponse(
    @SerializedName("success")
    var success: InviteCodeSuccess? = InviteCodeSuccess(),
    @SerializedName("status")
    var inviteCodeStatus: Int? = null
)
