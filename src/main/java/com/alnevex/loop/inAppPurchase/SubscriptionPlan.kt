/*
 * Lists subscription plans as singleton objects, each pairing a store id with a display name;
 * fromIndex picks a plan by position.
 */
package com.alnevex.loop.inAppPurchase

sealed class SubscriptionPlan(val id: String, val displayName: String) {
    object GroupSubId : SubscriptionPlan("com.alnevex.loop.subscriptions", "Group Subscription")

    object Monthly : SubscriptionPlan("com-alnevex-loop-subscriptions-monthly", "Monthly Subscription")
    object Yearly : SubscriptionPlan("com-alnevex-loop-subscriptions-yearly", "Yearly Subscription")

    companion object {
        /**
         * Only 0 and 1 map, to Monthly and Yearly; GroupSubId has no index, and 2 or -1 throws.
         */
        fun fromIndex(index: Int): SubscriptionPlan {
            return when (index) {
                0 -> Monthly
                1 -> Yearly
                else -> throw IllegalArgumentException("Invalid subscription plan index: $index")
            }
        }
    }
}
