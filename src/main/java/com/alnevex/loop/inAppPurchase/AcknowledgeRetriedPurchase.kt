/*
 * Passes only the retried purchase's token on to acknowledgePurchase.
 */
package com.alnevex.loop.inAppPurchase

import com.android.billingclient.api.Purchase

suspend fun BillingRepositoryImpl.acknowledgeRetriedPurchase(purchase: Purchase) {
    acknowledgePurchase(purchase.purchaseToken)
}
