/*
 * Sends purchase, receipt and subscription-expiry calls to the backend for the signed-in user and
 * reports each outcome as a Result. Each call reads the token stored in the Room user data and
 * posts a small string map with a Bearer header through LoopApiService. A non-success response or
 * any caught exception becomes a failure. recordPurchase also sets an in-memory purchase, which
 * getCurrentPurchase returns and clearPurchase resets.
 */
package com.alnevex.loop.inAppPurchase

import android.util.Log
import com.alnevex.loop.network.repository.LoopApiService
import com.alnevex.loop.room.LoopDatabase
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PurchaseRepositoryImpl @Inject constructor(
    private val loopDatabase: LoopDatabase,
    private val apiService: LoopApiService
) : PurchaseRepository {

    // Kept for the life of the process (the repository is a singleton).
    @Volatile
    private var currentPurchase: PurchaseEntity? = null

    override suspend fun recordPurchase(planId: String): Result<Unit> {
        return try {
            // The elvis return leaves the function with a failure before any request is made, so
            // no call goes out without a token.
            val token = loopDatabase.loopDao().getUserData()?.token
                ?: return Result.failure(Exception("User token not found"))

            // The plan id is sent under the key purchase_id.
            val body = hashMapOf("purchase_id" to planId)
            val response = apiService.recordPurchase("Bearer $token", body)

            // The purchase stays current either way; isAcknowledged tells whether the backend took it.
            currentPurchase = PurchaseEntity(planId, isAcknowledged = response.isSuccessful)
            if (response.isSuccessful) {
                Log.d("Purchase", "Purchase recorded successfully")
                Result.success(Unit)
            } else {
                // Falls back to a fixed text when the response has no error body.
                val errorMsg = response.errorBody()?.string() ?: "Unknown error"
                Log.e("Purchase", "Purchase record error: $errorMsg")
                Result.failure(Exception("Failed to record purchase: $errorMsg"))
            }
        } catch (e: Exception) {
            Log.e("Purchase", "Purchase record error: ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun validateReceipt(packageName: String, productId: String, receiptToken: String): Result<Unit> {
        return try {
            val token = loopDatabase.loopDao().getUserData()?.token
                ?: return Result.failure(Exception("User token not found"))

            // Only the receipt token is renamed, to receipt_data; the other two keys keep the
            // parameter names.
            val body = hashMapOf(
                "receipt_data" to receiptToken,
                "packageName" to packageName,
                "productId" to productId
            )
            val response = apiService.validateReceipt("Bearer $token", body)

            if (response.isSuccessful) {
                Log.d("Receipt", "Receipt validated successfully")
                Result.success(Unit)
            } else {
                val errorMsg = response.errorBody()?.string() ?: "Unknown error"
                Log.e("Receipt", "Receipt validation error: $errorMsg")
                Result.failure(Exception("Failed to validate receipt: $errorMsg"))
            }
        } catch (e: Exception) {
            Log.e("Receipt", "Receipt validation error: ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun expireSubscription(productId: String): Result<Unit> {
        return try {
            val token = loopDatabase.loopDao().getUserData()?.token
                ?: return Result.failure(Exception("User token not found"))

            // The product id goes under purchase_id, the same key recordPurchase uses for a plan
            // id.
            val body = hashMapOf("purchase_id" to productId)
            // Neither this method nor validateReceipt touches currentPurchase, so it stays set
            // until clearPurchase is called.
            val response = apiService.expireSubscription("Bearer $token", body)

            if (response.isSuccessful) {
                Log.d("Subscription", "Subscription expired successfully")
                Result.success(Unit)
            } else {
                val errorMsg = response.errorBody()?.string() ?: "Unknown error"
                Log.e("Subscription", "Subscription expiry error: $errorMsg")
                Result.failure(Exception("Failed to expire subscription: $errorMsg"))
            }
        } catch (e: Exception) {
            Log.e("Subscription", "Subscription expiry error: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Null until a recordPurchase call gets a response, and again after clearPurchase; if the
     * request throws, the earlier value is kept.
     */
    override suspend fun getCurrentPurchase(): PurchaseEntity? = currentPurchase

    override suspend fun clearPurchase() {
        currentPurchase = null
    }
}
