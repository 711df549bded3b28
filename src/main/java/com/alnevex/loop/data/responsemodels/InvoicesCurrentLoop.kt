/*
 * Holds the current loop's invoice settings decoded by Gson, one nullable property per JSON key,
 * with the key names given explicitly in SerializedName.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so keys absent from the JSON stay null. Key spellings are
 * mixed, snake_case and camelCase, so each annotation must match the server's key exactly. Only
 * netTerm and taxRate are decoded as numbers; the rest arrive as strings.
 */
data class InvoicesCurrentLoop (
    @SerializedName("notes")
    var notes: String? = null,
    @SerializedName("tax_id")
    var taxId: String? = null,
    @SerializedName("address")
    var address: String? = null,
    @SerializedName("lineItem")
    var lineItem: String? = null,
    @SerializedName("net_term")
    var netTerm: Int? = null,
    @SerializedName("tax_rate")
    var taxRate: Int? = null,
    @SerializedName("frequency")
    var frequency: String? = null,
    @SerializedName("paypal_id")
    var paypalId: String? = null,
    @SerializedName("delay_days")
    var delayDays: String? = null,
    @SerializedName("fixedPrice")
    var fixedPrice: String? = null,
    @SerializedName("lineItemText")
    var lineItemText: String? = null,
    @SerializedName("amountBasedOn")
    var amountBasedOn: String? = null,
    @SerializedName("reminder_days")
    var reminderDays: String? = null,
    @SerializedName("include_expense")
    var includeExpense: String? = null,
    @SerializedName("include_non_billable_time")
    var includeNonBillableTime: String? = null
)
