package com.alnevex.loop.inAppPurchase

/**
 * Every operation returns Result<Unit>, so callers check for success rather than read a value.
 */
interface PurchaseRepository {
    suspend fun validateReceipt(
        packageName: String,
        productId: String,
        receiptToken: String
    ): Result<Unit>
    
    suspend fun recordPurchase(planId: String): Result<Unit>
    
    suspend fun expireSubscription(productId: String): Result<Unit>

    /**
     * The purchase last recorded with recordPurchase, or null when none was recorded or it was
     * cleared.
     */
    suspend fun getCurrentPurchase(): PurchaseEntity?

    suspend fun clearPurchase()
}
