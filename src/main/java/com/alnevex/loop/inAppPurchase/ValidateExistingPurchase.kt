/*
 * Sends the purchase's package name, the caller's product id and the purchase token to
 * validateReceipt, in that order.
 */
package com.alnevex.loop.inAppPurchase

import com.android.billingclient.api.Purchase

suspend fun BillingRepositoryImpl.validateExistingPurchase(purchase: Purchase, productId: String) {
    purchaseRepository.validateReceipt(
        purchase.packageName,
        productId,
        purchase.purchaseToken
    )
}
