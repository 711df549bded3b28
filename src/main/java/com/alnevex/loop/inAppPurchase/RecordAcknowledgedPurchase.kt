/*
 * Records the selected offer's base plan id, and does nothing when either lookup yields null.
 */
package com.alnevex.loop.inAppPurchase

suspend fun BillingRepositoryImpl.recordAcknowledgedPurchase() {
    val planId = productDetails.subscriptionOfferDetails
        ?.get(selectedPlanIndex)?.basePlanId

    planId?.let { purchaseRepository.recordPurchase(it) }
}
