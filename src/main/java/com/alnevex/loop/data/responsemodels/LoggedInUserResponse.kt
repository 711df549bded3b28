/*
 * Models a login reply: a required token string plus optional user data under the "success" key.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

data class LoggedInUserResponse(
    @SerializedName("token")
    var token:String,
    @SerializedName("success")
    var userDataLoggedIn: UserDataLoggedIn?
)
