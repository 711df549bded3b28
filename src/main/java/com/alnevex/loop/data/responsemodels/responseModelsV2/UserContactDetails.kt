package com.alnevex.loop.data.responsemodels.responseModelsV2

import com.google.gson.annotations.SerializedName

/**
 * The "contactDetails" object of a user. Nothing reads it yet, and the server may omit it.
 */
data class UserContactDetails(
    @SerializedName("email")
    var email: String? = null,
    @SerializedName("phone")
    var phone: String? = null,
)
