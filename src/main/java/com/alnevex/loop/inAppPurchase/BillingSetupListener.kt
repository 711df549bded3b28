package com.alnevex.loop.inAppPurchase

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Maps billing client connection events onto the repository's purchase state.
 */
class BillingSetupListener(
    private val repository: BillingRepositoryImpl
) : BillingClientStateListener {
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            Log.d("BillingRepository", "Billing client connected")
            repository._purchaseState.update {
                it.copy(connected = true, loading = false, message = "Billing Client Connected")
            }
            // The callback cannot suspend, so these run in the repository scope: product details,
            // then purchases, then history.
            repository.coroutineScope.launch {
                repository.queryProductDetails("com.example.loop.subscriptions")
                repository.reloadPurchases()
                repository.getPurchaseHistory()
            }
        } else {
            repository.handleBillingError(billingResult)
        }
    }

    override fun onBillingServiceDisconnected() {
        Log.d("BillingRepository", "Billing client disconnected")
        // The connected flag is left as it was; only loading and message change before
        // reconnecting.
        repository._purchaseState.update {
            it.copy(loading = false, message = "Billing Client Connection Lost")
        }
        repository.retryBillingConnection()
    }
}
