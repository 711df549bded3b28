/*
 * Gson response model with a purchase id and a subscribtion value, each null when absent.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

data class SubscriptionCurrentLoop(
    @SerializedName("purchase_id")
    var purchaseId: String? = null,
    @SerializedName("subscribtion")
    var subscribtion: String? = null
)
