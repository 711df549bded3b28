package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * "membership" is "active" for a premium loop.
 */
data class SuccessVerifySubscription(
    @SerializedName("membership")
    var membership: String? = null
)
