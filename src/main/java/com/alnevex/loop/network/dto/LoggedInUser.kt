/*
 * Login response: a token, plus user data that Gson reads from the JSON key success.
 */
package com.alnevex.loop.network.dto

import com.google.gson.annotations.SerializedName

data class LoggedInUser(
    @SerializedName("token")
    var token: String,
    @SerializedName("success")
    var userDataLoggedIn: UserDataLoggedIn?
)
