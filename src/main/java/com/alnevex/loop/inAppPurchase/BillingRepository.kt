/*
 * Defines the billing contract: suspend calls drive setup, purchase, acknowledgement, consumption,
 * reload and teardown, and callers observe outcomes through the purchase state flow.
 */
package com.alnevex.loop.inAppPurchase

import androidx.activity.ComponentActivity
import com.android.billingclient.api.ProductDetails
import kotlinx.coroutines.flow.Flow

interface BillingRepository {
    val purchaseState: Flow<PurchaseState>

    suspend fun initialize()

    suspend fun makePurchase(activity: ComponentActivity, plan: SubscriptionPlan)

    /**
     * Wraps the details in a Result, so callers must check for success before using them.
     */
    suspend fun queryProductDetails(productId: String): Result<ProductDetails>

    suspend fun acknowledgePurchase(purchaseToken: String)

    suspend fun consumePurchase(purchaseToken: String)

    suspend fun disconnect()

    suspend fun reloadPurchases()
}
