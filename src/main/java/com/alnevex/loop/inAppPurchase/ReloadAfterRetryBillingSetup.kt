/*
 * Queries product details for the group subscription, then reloads purchases, in that order.
 */
package com.alnevex.loop.inAppPurchase

suspend fun BillingRepositoryImpl.reloadAfterRetryBillingSetup() {
    queryProductDetails(SubscriptionPlan.GroupSubId.id)
    reloadPurchases()
}
