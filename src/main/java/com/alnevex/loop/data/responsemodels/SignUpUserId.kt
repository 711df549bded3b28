/*
 * Holds one user account record parsed from JSON, with Gson's @SerializedName binding each JSON
 * key to a Kotlin property. Each value is nullable, so absent keys simply stay null and callers
 * must null-check before use. Flags such as is_verified, isTrackerRunning and
 * completed_stripe_onboarding arrive as Int? rather than Boolean, so a JSON true or false in those
 * keys would fail to parse. Values that look numeric, such as maxSpeedLimit, offset and
 * dayStartAt, are kept as strings, and dates are kept as unparsed text.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor that
 * Gson can use. A key missing from the JSON therefore leaves its property null, and an explicit
 * JSON null does the same. The JSON key names mix snake_case and camelCase, and the mapping goes
 * by the annotation string only. Renaming a Kotlin property leaves parsing unchanged, but editing
 * an annotation string stops that key from being read. Being a data class with var properties,
 * equals, hashCode and copy cover every field, and any holder can mutate them after parsing.
 */
data class SignUpUserId(
    @SerializedName("id") var id: Int? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("email") var email: String? = null,
    @SerializedName("email_verified_at") var emailVerifiedAt: String? = null,
    @SerializedName("photo_url") var photoUrl: String? = null,
    @SerializedName("authy_id") var authyId: String? = null,
    @SerializedName("country_code") var countryCode: String? = null,
    @SerializedName("phone") var phone: String? = null,
    @SerializedName("two_factor_reset_code") var twoFactorResetCode: String? = null,
    @SerializedName("current_team_id") var currentTeamId: Int? = null,
    @SerializedName("current_billing_plan") var currentBillingPlan: String? = null,
    @SerializedName("card_country") var cardCountry: String? = null,
    @SerializedName("billing_address") var billingAddress: String? = null,
    @SerializedName("billing_address_line_2") var billingAddressLine2: String? = null,
    @SerializedName("billing_city") var billingCity: String? = null,
    @SerializedName("billing_state") var billingState: String? = null,
    @SerializedName("billing_zip") var billingZip: String? = null,
    @SerializedName("billing_country") var billingCountry: String? = null,
    @SerializedName("vat_id") var vatId: String? = null,
    @SerializedName("extra_billing_information") var extraBillingInformation: String? = null,
    @SerializedName("last_read_announcements_at") var lastReadAnnouncementsAt: String? = null,
    @SerializedName("created_at") var createdAt: String? = null,
    @SerializedName("updated_at") var updatedAt: String? = null,
    @SerializedName("currency") var currency: String? = null,
    @SerializedName("last_login_at") var lastLoginAt: String? = null,
    @SerializedName("last_login_ip") var lastLoginIp: String? = null,
    @SerializedName("checkapp") var checkapp: String? = null,
    @SerializedName("paypal_merchant_id") var paypalMerchantId: String? = null,
    @SerializedName("loginThrough") var loginThrough: String? = null,
    @SerializedName("stripe_id") var stripeId: String? = null,
    @SerializedName("card_brand") var cardBrand: String? = null,
    @SerializedName("card_last_four") var cardLastFour: String? = null,
    @SerializedName("trial_ends_at") var trialEndsAt: String? = null,
    @SerializedName("isLogout") var isLogout: String? = null,
    @SerializedName("distanceUnit") var distanceUnit: String? = null,
    @SerializedName("maxSpeedLimit") var maxSpeedLimit: String? = null,
    @SerializedName("dob") var dob: String? = null,
    @SerializedName("timezone") var timezone: String? = null,
    @SerializedName("offset") var offset: String? = null,
    @SerializedName("userLocation") var userLocation: String? = null,
    @SerializedName("day_start_at") var dayStartAt: String? = null,
    @SerializedName("verification_code") var verificationCode: String? = null,
    @SerializedName("is_verified") var isVerified: Int? = null,
    @SerializedName("stripe_connect_id") var stripeConnectId: String? = null,
    @SerializedName("completed_stripe_onboarding") var completedStripeOnboarding: Int? = null,
    @SerializedName("isTrackerRunning") var isTrackerRunning: Int? = null,
    @SerializedName("isDekstopTrcaker") var isDekstopTrcaker: Int? = null,
    @SerializedName("isMobileTrcaker") var isMobileTrcaker: Int? = null,
    @SerializedName("current_loop_id") var currentLoopId:Int?=null,
    @SerializedName("osType") var osType: String? = null,
    @SerializedName("profile_photo_path") var profilePhotoPath: String? = null,
    @SerializedName("profile_photo_url") var profilePhotoUrl: String? = null,
)
