/*
 * Holds the signed-in user's profile as Gson maps it from JSON, one nullable string property per
 * response key, so a key that is absent or null leaves its property null rather than failing the
 * parse.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * Gson matches JSON keys only through the field-targeted SerializedName values, so a renamed
 * Kotlin property still binds, but a changed key string silently stops binding. Keys must be
 * copied exactly as the server sends them, whether snake_case like current_team_id or camelCase
 * like loginThrough and isDekstopTrcaker. Because every parameter has a default, Kotlin also emits
 * a no-argument constructor that Gson can use, which keeps unmatched properties at null. Flags,
 * dates and amounts are all typed String. Gson's string adapter reads a JSON number or boolean as
 * its text, so true arrives as "true" and 1 as "1". Callers must therefore parse these values
 * themselves.
 */
data class CurrentUser(
    @field:SerializedName("id")
    var id: String? = null,
    @field:SerializedName("name")
    var name: String? = null,
    @field:SerializedName("email")
    var email: String? = null,
    @field:SerializedName("email_verified_at")
    var emailVerifiedAt: String? = null,
    @field:SerializedName("photo_url")
    var photoUrl: String? = null,
    @field:SerializedName("country_code")
    var countryCode: String? = null,
    @field:SerializedName("phone")
    var phone: String? = null,
    @field:SerializedName("two_factor_reset_code")
    var twoFactorResetCode: String? = null,
    @field:SerializedName("current_team_id")
    var currentTeamId: String? = null,
    @field:SerializedName("current_billing_plan")
    var currentBillingPlan: String? = null,
    @field:SerializedName("billing_state")
    var billingState: String? = null,
    @field:SerializedName("vat_id")
    var vatId: String? = null,
    @field:SerializedName("last_read_announcements_at")
    var lastReadAnnouncementsAt: String? = null,
    @field:SerializedName("created_at")
    var createdAt: String? = null,
    @field:SerializedName("updated_at")
    var updatedAt: String? = null,
    @field:SerializedName("currency")
    var currency: String? = null,
    @field:SerializedName("last_login_at")
    var lastLoginAt: String? = null,
    @field:SerializedName("checkapp")
    var checkapp: String? = null,
    @field:SerializedName("paypal_merchant_id")
    var paypalMerchantId: String? = null,
    @field:SerializedName("loginThrough")
    var loginThrough: String? = null,
    @field:SerializedName("stripe_id")
    var stripeId: String? = null,
    @field:SerializedName("trial_ends_at")
    var trialEndsAt: String? = null,
    @field:SerializedName("isLogout")
    var isLogout: String? = null,
    @field:SerializedName("distanceUnit")
    var distanceUnit: String? = null,
    @field:SerializedName("maxSpeedLimit")
    var maxSpeedLimit: String? = null,
    @field:SerializedName("dob")
    var dob: String? = null,
    @field:SerializedName("timezone")
    var timezone: String? = null,
    @field:SerializedName("offset")
    var offset: String? = null,
    @field:SerializedName("day_start_at")
    var dayStartAt: String? = null,
    @field:SerializedName("verification_code")
    var verificationCode: String? = null,
    @field:SerializedName("is_verified")
    var isVerified: String? = null,
    @field:SerializedName("completed_stripe_onboarding")
    var completedStripeOnboarding: String? = null,
    @field:SerializedName("isTrackerRunning")
    var isTrackerRunning: String? = null,
    @field:SerializedName("isDekstopTrcaker")
    var isDekstopTrcaker: String? = null,
    @field:SerializedName("isMobileTrcaker")
    var isMobileTrcaker: String? = null,
    @field:SerializedName("current_loop_id")
    var currentLoopId: String? = null,
    @field:SerializedName("tax_rate")
    var taxRate: String? = null
)
