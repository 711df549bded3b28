/*
 * Asks purchaseRepository to expire the subscription identified by SubscriptionPlan.GroupSubId.
 */
package com.alnevex.loop.inAppPurchase

suspend fun BillingRepositoryImpl.expireSubscriptionAfterCheck() {
    purchaseRepository.expireSubscription(SubscriptionPlan.GroupSubId.id)
}
