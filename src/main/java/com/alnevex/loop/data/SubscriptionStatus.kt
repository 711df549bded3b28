/*
 * Three-state subscription status built from a raw status string.
 */
package com.alnevex.loop.data

sealed class SubscriptionStatus {
    object Free : SubscriptionStatus()
    object Premium : SubscriptionStatus()
    object Unknown : SubscriptionStatus()

    companion object {
        /**
         * Matching is case-insensitive: "ACTIVE" gives Premium, null gives Unknown, and any other
         * string gives Free.
         */
        fun fromString(status: String?): SubscriptionStatus = when (status?.lowercase()) {
            "active" -> Premium
            null -> Unknown
            else -> Free
        }
    }
}
