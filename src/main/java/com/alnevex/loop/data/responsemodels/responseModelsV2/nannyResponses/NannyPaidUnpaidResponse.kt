/*
 * Gson model for hour totals split into paid, unpaid and unapproved.
 */
package com.alnevex.loop.data.responsemodels.responseModelsV2.nannyResponses

import com.google.gson.annotations.SerializedName

/**
 * Values stay as strings, so callers parse them before doing arithmetic.
 */
data class NannyPaidUnpaidResponse(
    @SerializedName("totalHours")
    var totalHours: String? = null,

    @SerializedName("unpaidHours")
    var unpaidHours: String? = null,

    @SerializedName("paidHours")
    var paidHours: String? = null,

    @SerializedName("unapprovedHours")
    var unapprovedHours: String? = null

    )
