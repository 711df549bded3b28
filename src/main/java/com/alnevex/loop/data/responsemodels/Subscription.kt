/*
 * Gson response model holding a subscription value, its purchase id and a type, all as strings.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

data class Subscription(
    @SerializedName("subscribtion")
    var subscribtion: String? = null,
    @SerializedName("purchase_id")
    var purchaseId: String? = null,
    @SerializedName("type")
    var type: String? = null
)
