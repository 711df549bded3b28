/*
 * Holds one user account record as Gson parses it from JSON, with each property bound to its JSON
 * key by @SerializedName instead of by its Kotlin name. Every property has a default, so Kotlin
 * also generates a no-argument constructor that Gson can use, and keys missing from the JSON then
 * keep their defaults. Timestamps, amounts and most yes/no flags stay raw strings, so callers must
 * parse or compare the text themselves. Only usesTwoFactorAuth is typed as a Boolean. The nested
 * team object is filled through Team's own mapping.
 */
package com.alnevex.loop.database

import com.google.gson.annotations.SerializedName

/**
 * All properties are nullable vars, and Gson writes an explicit JSON null over a default, so team
 * can still end up null even though it starts as Team(). Any code that reads a field must handle
 * null. Because this is a data class, equals, hashCode and copy cover every property listed here,
 * including team.
 */
data class Success(

    @SerializedName("id")
    var id: String? = null,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("email")
    var email: String? = null,

    @SerializedName("email_verified_at")
    var emailVerifiedAt: String? = null,

    @SerializedName("photo_url")
    var photoUrl: String? = null,

    @SerializedName("uses_two_factor_auth")
    var usesTwoFactorAuth: Boolean? = null,

    @SerializedName("country_code")
    var countryCode: String? = null,

    @SerializedName("phone")
    var phone: String? = null,

    @SerializedName("two_factor_reset_code")
    var twoFactorResetCode: String? = null,

    @SerializedName("current_team_id")
    var currentTeamId: String? = null,

    @SerializedName("current_billing_plan")
    var currentBillingPlan: String? = null,

    @SerializedName("billing_state")
    var billingState: String? = null,

    @SerializedName("vat_id")
    var vatId: String? = null,

    @SerializedName("last_read_announcements_at")
    var lastReadAnnouncementsAt: String? = null,

    @SerializedName("created_at")
    var createdAt: String? = null,

    @SerializedName("updated_at")
    var updatedAt: String? = null,

    @SerializedName("currency")
    var currency: String? = null,

    @SerializedName("last_login_at")
    var lastLoginAt: String? = null,

    @SerializedName("checkapp")
    var checkapp: String? = null,

    @SerializedName("paypal_merchant_id")
    var paypalMerchantId: String? = null,

    @SerializedName("logStringhrough")
    var logStringhrough: String? = null,

    @SerializedName("stripe_id")
    var stripeId: String? = null,

    @SerializedName("trial_ends_at")
    var trialEndsAt: String? = null,

    @SerializedName("isLogout")
    var isLogout: String? = null,

    @SerializedName("distanceUnit")
    var distanceUnit: String? = null,

    @SerializedName("maxSpeedLimit")
    var maxSpeedLimit: String? = null,

    @SerializedName("dob")
    var dob: String? = null,

    @SerializedName("timezone")
    var timezone: String? = null,

    @SerializedName("offset")
    var offset: String? = null,

    @SerializedName("day_start_at")
    var dayStartAt: String? = null,

    @SerializedName("verification_code")
    var verificationCode: String? = null,

    @SerializedName("is_verified")
    var isVerified: String? = null,

    @SerializedName("completed_stripe_onboarding")
    var completedStripeOnboarding: String? = null,

    @SerializedName("isTrackerRunning")
    var isTrackerRunning: String? = null,

    @SerializedName("isDekstopTrcaker")
    var isDekstopTrcaker: String? = null,

    @SerializedName("isMobileTrcaker")
    var isMobileTrcaker: String? = null,

    @SerializedName("current_loop_id")
    var currentLoopId: String? = null,

    @SerializedName("family_role")
    var familyRole: String? = null,

    @SerializedName("role")
    var role: String? = null,

    @SerializedName("isAdmin")
    var isAdmin: String? = null,

    @SerializedName("fcm_token")
    var fcmToken: String? = null,

    @SerializedName("key")
    var key: String? = null,

    @SerializedName("team")
    var team: Team? = Team(),

    @SerializedName("tax_rate")
    var taxRate: String? = null

)
