package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * @param teamId = id
 * @param ownerId = owner_id
 * @param name = name
 * @param slug = slug
 * @param photoUrl = photo_url
 * @param stripeId = stripe_id
 * @param currentBillingPlan = current_billing_plan
 * @param vatId = vat_id
 * @param trialEndsAt = trial_ends_at
 * @param createdAt = created_at
 * @param updatedAt = updated_at
 * @param currency = currency
 * @param teamLogo = team_logo
 * @param defaultRate = default_rate
 * @param industry = industry
 * @param timezone = timezone
 * @param address = address
 * @param employeeNumber = employee_number
 * @param taxId = tax_id
 * @param startWeek = start_week
 * @param teamLogoThumbnail = team_logo_thumbnail
 * @param keepIdleTime = keep_idle_time
 * @param idleTimeOut = idle_time_out
 * @param teamExpireAt = team_expire_at
 * @param active = active
 * @param autoInvoice = autoInvoice
 * @param invoices = invoices
 * @param taxRate = tax_rate
 * */
data class TeamId(
    @SerializedName("id")
    var teamId: Int? = null,
    @SerializedName("owner_id")
    var ownerId: Int? = null,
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
    @SerializedName("vat_id")
    var vatId: String? = null,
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
    var keepIdleTime: String? = null,
    @SerializedName("idle_time_out")
    var idleTimeOut: String? = null,
    @SerializedName("team_expire_at")
    var teamExpireAt: String? = null,
    @SerializedName("active")
    var active: String? = null,
    @SerializedName("autoInvoice")
    var autoInvoice: String? = null,
    @SerializedName("invoices")
    var invoices: String? = null,
    @SerializedName("tax_rate")
    var taxRate: Int? = null
)
