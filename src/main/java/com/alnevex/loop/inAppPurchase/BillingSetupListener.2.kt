package com.alnevex.loop.inAppPurchase

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class BillingSetupListener(
    private val isConnectionSuccessful: Ref.BooleanRef,
    private val repository: BillingRepositoryImpl
) : BillingClientStateListener {
    
    /**
     * Runs as the platform's callback, so the result reaches the retry loop only through the
     * shared flag.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // The retry loop stops once this flag is true.
            isConnectionSuccessful.element = true
            Log.d("BillingRepository", "Billing connection retry succeeded.")
            repository._purchaseState.update {
                it.copy(
                    isLoading = true, 
                    error = "Billing Client Reconnected"
                )
            }
            
            // The callback cannot suspend, so the reconnect work is launched in the repository's
            // own scope.
            repository.coroutineScope.launch {
                repository.onBillingReconnected()
            }
        } else {
            Log.e("BillingRepository", "Billing connection retry failed: ${billingResult.debugMessage}")
        }
    }
    
    override fun onBillingServiceDisconnected() {
        Log.d("BillingRepository", "Billing service disconnected during retry")
    }
}
