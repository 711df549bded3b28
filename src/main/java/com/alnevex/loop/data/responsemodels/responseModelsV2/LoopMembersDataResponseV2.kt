/*
 * Gson fills this member-list reply by its SerializedName keys; built without arguments, it holds
 * an empty list, an empty user and an empty role.
 */
package com.alnevex.loop.data.responsemodels.responseModelsV2

import com.google.gson.annotations.SerializedName

data class LoopMembersDataResponseV2(
    @SerializedName("status")
    var status: Int?=null,
    @SerializedName("success")
    var successMembersV2: List<LoopMemberV2> = emptyList(),
    @SerializedName("user")
    var currentUserV2: CurrentUserV2? = CurrentUserV2(),
    @SerializedName("role")
    var role: String = "",
)
