/*
 * Wraps a subscription check reply, reading the success key into a SuccessVerifySubscription that
 * starts as a default instance.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

data class VerifySubscriptionResponse(
    @SerializedName("success")
    var successVerifySubscription: SuccessVerifySubscription? = SuccessVerifySubscription()
)
