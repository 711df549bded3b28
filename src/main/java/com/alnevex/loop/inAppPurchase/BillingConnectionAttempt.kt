/*
 * Starts a single billing connection, giving a setup listener the shared success flag and the
 * repository.
 */
package com.alnevex.loop.inAppPurchase

import kotlin.jvm.internal.Ref

class BillingConnectionAttempt(
    private val repository: BillingRepositoryImpl,
    private val isConnectionSuccessful: Ref.BooleanRef
) {
    fun connect() {
        repository.billingClient.startConnection(BillingSetupListener(isConnectionSuccessful, repository))
    }
}
