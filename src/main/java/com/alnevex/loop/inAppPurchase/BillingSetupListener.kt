/*
 * Reacts to billing client connection events by updating the repository's shared purchase state
 * and starting follow-up work. On a successful setup it sets the shared flag and marks the state
 * initialized. It then queries product details, reloads purchases and fetches purchase history, in
 * that order, inside the repository's coroutine scope. A failed setup goes to the repository's
 * error handling, and a lost connection goes to its retry handling.
 */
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

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // The flag is a shared reference, so whoever created it sees this result.
            isConnectionSuccessful.element = true
            Log.d("BillingRepository", "Billing client connected")
            repository._purchaseState.update {
                it.copy(isInitialized = true, isLoading = false, message = "Billing Client Connected")
            }
            repository.coroutineScope.launch {
                repository.queryProductDetails(SubscriptionPlan.GroupSubId.id)
                repository.reloadPurchases()
                repository.getPurchaseHistory()
            }
        } else {
            Log.e("BillingRepository", "Billing connection retry failed: ${billingResult.debugMessage}")
            repository.handleBillingError(billingResult)
        }
    }

    override fun onBillingServiceDisconnected() {
        Log.d("BillingRepository", "Billing client disconnected")
        // copy keeps isInitialized as it was, so an earlier successful setup still reads as
        // initialized.
        repository._purchaseState.update {
            it.copy(isLoading = false, message = "Billing Client Connection Lost")
        }
        repository.retryBillingConnection()
    }
}
