/*
 * Holds one user record from a JSON response so that Gson can turn the payload into a Kotlin
 * object. The data class has no logic. Each property is bound to a JSON key by its annotation.
 * Every property is nullable with a null default, so a key that is absent or null leaves its value
 * null instead of causing an error.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * Because every constructor parameter has a default, Kotlin also generates a no-argument
 * constructor, which Gson can use before it fills the fields by reflection. The annotation
 * strings, not the property names, must match the server keys exactly, including the camelCase
 * keys such as "loginThrough" and "isDekstopTrcaker". Renaming a property does no harm, but
 * changing a string drops that field without warning. Flag-like fields such as usesTwoFactorAuth
 * or isVerified are typed Int, so a JSON number like 1 parses, while a JSON true makes Gson throw.
 * Timestamps stay as raw strings. As a data class, equals and hashCode compare all of these
 * mutable properties.
 */
data class SmartNotificationUserId(

	@SerializedName("id")
	var id: Int ? = null,

	@SerializedName("name")
	var name: String ? = null,

	@SerializedName("email")
	var email: String ? = null,

	@SerializedName("email_verified_at")
	var emailVerifiedAt: String ? = null,

	@SerializedName("stripe_id")
	var stripeId: String ? = null,

	@SerializedName("pm_type")
	var pmType: String ? = null,

	@SerializedName("pm_last_four")
	var pmLastFour: String ?  = null,

	@SerializedName("pm_expiration")
	var pmExpiration: String ? = null,

	@SerializedName("extra_billing_information")
	var extraBillingInformation: String ? = null,

	@SerializedName("trial_ends_at")
	var trialEndsAt: String ? = null,

	@SerializedName("billing_address")
	var billingAddress: String ? = null,

	@SerializedName("billing_address_line_2")
	var billingAddressLine2: String ? = null,

	@SerializedName("billing_city")
	var billingCity: String ? = null,

	@SerializedName("billing_state")
	var billingState: String ? = null,

	@SerializedName("billing_postal_code")
	var billingPostalCode: String ? = null,

	@SerializedName("vat_id")
	var vatId: String ? = null,

	@SerializedName("receipt_emails")
	var receiptEmails: String ? = null,

	@SerializedName("billing_country")
	var billingCountry: String ? = null,

	@SerializedName("photo_url")
	var photoUrl: String ? = null,

	@SerializedName("uses_two_factor_auth")
	var usesTwoFactorAuth: Int ? = null,

	@SerializedName("authy_id")
	var authyId: String ? = null,

	@SerializedName("country_code")
	var countryCode: String ? = null,

	@SerializedName("phone")
	var phone: String ? = null,

	@SerializedName("two_factor_reset_code")
	var twoFactorResetCode: String ? = null,

	@SerializedName("current_team_id")
	var currentTeamId: Int ? = null,

	@SerializedName("current_billing_plan")
	var currentBillingPlan: String ? = null,

	@SerializedName("card_country")
	var cardCountry: String ? = null,

	@SerializedName("billing_zip")
	var billingZip: String ? = null,

	@SerializedName("last_read_announcements_at")
	var lastReadAnnouncementsAt: String ? = null,

	@SerializedName("created_at")
	var createdAt: String ? = null,

	@SerializedName("updated_at")
	var updatedAt: String ? = null,

	@SerializedName("currency")
	var currency: String ? = null,

	@SerializedName("last_login_at")
	var lastLoginAt: String ? = null,

	@SerializedName("last_login_ip")
	var lastLoginIp: String ? = null,

	@SerializedName("paypal_merchant_id")
	var paypalMerchantId: String ? = null,

	@SerializedName("loginThrough")
	var loginThrough: String ? = null,

	@SerializedName("card_brand")
	var cardBrand: String ? = null,

	@SerializedName("card_last_four")
	var cardLastFour: String ? = null,

	@SerializedName("isLogout")
	var isLogout: String ? = null,

	@SerializedName("distanceUnit")
	var distanceUnit: String ? = null,

	@SerializedName("maxSpeedLimit")
	var maxSpeedLimit: String ? = null,

	@SerializedName("dob")
	var dob: String ? = null,

	@SerializedName("timezone")
	var timezone: String ? = null,

	@SerializedName("offset")
	var offset: String ? = null,

	@SerializedName("userLocation")
	var userLocation: String ? = null,

	@SerializedName("day_start_at")
	var dayStartAt: String ? = null,

	@SerializedName("verification_code")
	var verificationCode: String ? = null,

	@SerializedName("is_verified")
	var isVerified: Int ? = null,

	@SerializedName("completed_stripe_onboarding")
	var completedStripeOnboarding: Int ? = null,

	@SerializedName("isTrackerRunning")
	var isTrackerRunning: Int ? = null,

	@SerializedName("isDekstopTrcaker")
	var isDekstopTrcaker: Int ? = null,

	@SerializedName("isMobileTrcaker")
	var isMobileTrcaker: Int ? = null,

	@SerializedName("current_loop_id")
	var currentLoopId: Int ? = null,

	@SerializedName("osType")
	var osType: String ? = null,

	@SerializedName("profile_photo_path")
	var profilePhotoPath: String ? = null,

	@SerializedName("stepCount")
	var stepCount: Int ?  = null,

	@SerializedName("wise_id")
	var wiseId: String ?  = null,

	@SerializedName("signature")
	var signature: String ? = null,

	@SerializedName("profile_photo_url")
	var profilePhotoUrl: String ?  = null
)
