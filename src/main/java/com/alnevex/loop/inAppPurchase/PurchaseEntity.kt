package com.alnevex.loop.inAppPurchase

/**
 * The purchase last recorded through PurchaseRepository: the base-plan id sent to the backend, and
 * whether the backend accepted it.
 */
data class PurchaseEntity(
    val planId: String,
    val isAcknowledged: Boolean
)
