/*
 * Gson puts the "success" array in userList and "user" in currentUser, while error has no
 * annotation and is matched by its own property name.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

data class LoopMembersListResponse(
    val error: String? = null,
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("success")
    var userList: ArrayList<UserList> = ArrayList(),
    @SerializedName("user")
    var currentUser: CurrentUser? = CurrentUser()
)
