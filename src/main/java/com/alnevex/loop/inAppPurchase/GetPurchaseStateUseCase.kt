/*
 * Returns the repository's purchase state flow unchanged, so callers observe it by invoking this
 * object.
 */
package com.alnevex.loop.inAppPurchase

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class GetPurchaseStateUseCase @Inject constructor(
    private val billingRepository: BillingRepository
) {
    operator fun invoke(): Flow<PurchaseState> = billingRepository.purchaseState
}
