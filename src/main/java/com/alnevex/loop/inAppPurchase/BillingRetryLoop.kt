/*
 * Keeps starting billing connections until the shared success flag is set or the shared try
 * counter goes past maxTries. If the flag is still false after that, it writes an error message
 * into the repository's purchase state. The counter and flag are Ref holders shared with the
 * caller and with each connection attempt, so their values outlive this loop.
 */
package com.alnevex.loop.inAppPurchase

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

class BillingRetryLoop(
    private val tries: Ref.IntRef,
    private val maxTries: Int,
    private val isConnectionSuccessful: Ref.BooleanRef,
    private val repository: BillingRepositoryImpl
) {
    suspend fun run() {
        // Attempt to connect until it succeeds or the number of tries exceeds maxTries
        while (true) {
            try {
                withContext(Dispatchers.IO) {
                    BillingConnectionAttempt(repository, isConnectionSuccessful).connect()
                }
            } catch (e: Exception) {
                // A failed attempt is only logged, and the loop goes on; it still counts against
                // the limit.
                Log.e("BillingRepository", "Error during billing connection retry: ${e.message}")
            }
            // Each attempt raises the counter, whether or not it threw. With tries starting at 0
            // and maxTries 3, the loop breaks when tries reaches 4, after four attempts.
            tries.element++
            if (tries.element > maxTries || isConnectionSuccessful.element) break
        }
        
        if (!isConnectionSuccessful.element) {
            repository._purchaseState.update {
                it.copy(
                    message = "Failed to reconnect to billing service after multiple attempts",
                    isError = true
                )
            }
        }
    }
}
