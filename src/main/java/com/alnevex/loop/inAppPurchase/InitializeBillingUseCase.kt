/*
 * Invoking this object suspends while the billing repository runs its initialization.
 */
package com.alnevex.loop.inAppPurchase

import javax.inject.Inject

class InitializeBillingUseCase @Inject constructor(
    private val billingRepository: BillingRepository
) {
    suspend operator fun invoke() {
        billingRepository.initialize()
    }
}
