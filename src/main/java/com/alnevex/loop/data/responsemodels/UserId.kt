/*
 * Holds one user record parsed from a JSON response, with Gson binding each property to the key
 * named in its SerializedName annotation. Because parsing follows the annotation rather than the
 * property name, a property can be renamed in Kotlin without changing parsing, but the annotation
 * string must keep matching the key the server sends.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * As a data class it gets equals, hashCode, toString, copy and componentN functions built from
 * every constructor property in declaration order, so reordering parameters changes what
 * positional destructuring returns. Flags such as isLogout and is_verified, and figures such as
 * tax_rate, are typed String, so callers must convert them. Only maxSpeedLimit is declared Double.
 */
data class UserId (
     @SerializedName("id")
     val id: String,
     @SerializedName("name")
     val name: String,
     @SerializedName("email")
     val email: String,
     @SerializedName("email_verified_at")
     val email_verified_at: String,
     @SerializedName("photo_url")
     val photo_url: String,
     @SerializedName("country_code")
     val country_code: String,
     @SerializedName("phone")
     val phone: String,
     @SerializedName("two_factor_reset_code")
     val two_factor_reset_code: String,
     @SerializedName("current_team_id")
     val current_team_id: String,
     @SerializedName("current_billing_plan")
     val current_billing_plan: String,
     @SerializedName("billing_state")
     val billing_state: String,
     @SerializedName("vat_id")
     val vat_id: String,
     @SerializedName("last_read_announcements_at")
     val last_read_announcements_at: String,
     @SerializedName("created_at")
     val created_at: String,
     @SerializedName("updated_at")
     val updated_at: String,
     @SerializedName("currency")
     val currency: String,
     @SerializedName("last_login_at")
     val last_login_at: String,
     @SerializedName("checkapp")
     val checkapp: String,
     @SerializedName("paypal_merchant_id")
     val paypal_merchant_id: String,
     @SerializedName("logStringhrough")
     val logStringhrough: String,
     @SerializedName("stripe_id")
     val stripe_id: String,
     @SerializedName("trial_ends_at")
     val trial_ends_at: String,
     @SerializedName("isLogout")
     val isLogout: String,
     @SerializedName("distanceUnit")
     val distanceUnit: String,
     @SerializedName("maxSpeedLimit")
     val maxSpeedLimit: Double,
     @SerializedName("dob")
     val dob: String,
     @SerializedName("timezone")
     val timezone: String,
     @SerializedName("offset")
     val offset: String,
     @SerializedName("day_start_at")
     val day_start_at: String,
     @SerializedName("verification_code")
     val verification_code: String,
     @SerializedName("is_verified")
     val is_verified: String,
     @SerializedName("completed_stripe_onboarding")
     val completed_stripe_onboarding: String,
     @SerializedName("isTrackerRunning")
     val isTrackerRunning: String,
     @SerializedName("isDekstopTrcaker")
     val isDekstopTrcaker: String,
     @SerializedName("isMobileTrcaker")
     val isMobileTrcaker: String,
     @SerializedName("current_loop_id")
     val current_loop_id: String,
     @SerializedName("tax_rate")
     val tax_rate: String

)
