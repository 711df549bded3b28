/*
 * Delegates straight to retryAcknowledgmentForAllPurchases, with no extra work or arguments.
 */
package com.alnevex.loop.inAppPurchase

suspend fun BillingRepositoryImpl.retryAcknowledgmentAfterAcknowledge() {
    retryAcknowledgmentForAllPurchases()
}
