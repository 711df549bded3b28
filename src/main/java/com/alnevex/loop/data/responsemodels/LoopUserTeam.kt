/*
 * Holds one team record as Gson maps it from a JSON response: each property is bound to its JSON
 * key through @SerializedName, so the Kotlin names can change without touching the wire format,
 * but the annotation strings cannot. Most keys are snake_case, while autoInvoice is matched by its
 * camelCase key exactly as written. Every property is a nullable var defaulting to null. Any key
 * missing from the payload therefore reads as null, and callers must null-check each field before
 * use.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * Because every constructor parameter has a default, Kotlin on the JVM also generates a
 * no-argument constructor, which Gson can use so the null defaults hold for absent keys. Only id,
 * ownerId and userId are Int and personalTeam is Boolean. Every other field, including dates,
 * rates, flags such as active and idle settings, is kept as the raw String from the JSON. Parsing
 * those values into numbers, booleans or times is left to callers. The data class equals,
 * hashCode, copy and toString cover every property listed here.
 */
data class LoopUserTeam(

        @SerializedName("id")
        var id: Int? = null,

        @SerializedName("owner_id")
        var ownerId: Int? = null,

        @SerializedName("user_id")
        var userId: Int? = null,

        @SerializedName("name")
        var name: String? = null,

        @SerializedName("slug")
        var slug: String? = null,

        @SerializedName("photo_url")
        var photoUrl: String? = null,

        @SerializedName("stripe_id")
        var stripeId: String? = null,

        @SerializedName("current_billing_plan")
        var currentBillingPlan: String? = null,

        @SerializedName("card_brand")
        var cardBrand: String? = null,

        @SerializedName("card_last_four")
        var cardLastFour: String? = null,

        @SerializedName("card_country")
        var cardCountry: String? = null,

        @SerializedName("billing_address")
        var billingAddress: String? = null,

        @SerializedName("billing_address_line_2")
        var billingAddressLine2: String? = null,

        @SerializedName("billing_city")
        var billingCity: String? = null,

        @SerializedName("billing_state")
        var billingState: String? = null,

        @SerializedName("billing_zip")
        var billingZip: String? = null,

        @SerializedName("billing_country")
        var billingCountry: String? = null,

        @SerializedName("vat_id")
        var vatId: String? = null,

        @SerializedName("extra_billing_information")
        var extraBillingInformation: String? = null,

        @SerializedName("trial_ends_at")
        var trialEndsAt: String? = null,

        @SerializedName("created_at")
        var createdAt: String? = null,

        @SerializedName("updated_at")
        var updatedAt: String? = null,

        @SerializedName("currency")
        var currency: String? = null,

        @SerializedName("team_logo")
        var teamLogo: String? = null,

        @SerializedName("default_rate")
        var defaultRate: String? = null,

        @SerializedName("industry")
        var industry: String? = null,

        @SerializedName("timezone")
        var timezone: String? = null,

        @SerializedName("address")
        var address: String? = null,

        @SerializedName("employee_number")
        var employeeNumber: String? = null,

        @SerializedName("tax_id")
        var taxId: String? = null,

        @SerializedName("start_week")
        var startWeek: String? = null,

        @SerializedName("team_logo_thumbnail")
        var teamLogoThumbnail: String? = null,

        @SerializedName("keep_idle_time")
        var keepIdleTime: String ?= null,

        @SerializedName("idle_time_out")
        var idleTimeOut: String ?= null,

        @SerializedName("team_expire_at")
        var teamExpireAt: String ?= null,

        @SerializedName("active")
        var active: String ?= null,

        @SerializedName("autoInvoice")
        var autoInvoice: String ?= null,

        @SerializedName("invoices")
        var invoices: String ?= null,

        @SerializedName("card_expiration")
        var cardExpiration: String ?= null,

        @SerializedName("billing_postal_code")
        var billingPostalCode: String ?= null,

        @SerializedName("receipt_emails")
        var receiptEmails: String ?= null,

        @SerializedName("personal_team")
        var personalTeam: Boolean? = null

)
