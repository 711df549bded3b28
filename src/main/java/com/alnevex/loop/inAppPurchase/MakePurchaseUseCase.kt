/*
 * Turns a plan index into a subscription plan, then has the billing repository make the purchase
 * of that plan from the given activity.
 */
package com.alnevex.loop.inAppPurchase

import androidx.activity.ComponentActivity
import javax.inject.Inject

class MakePurchaseUseCase @Inject constructor(
    private val billingRepository: BillingRepository
) {
    suspend operator fun invoke(activity: ComponentActivity, planIndex: Int) {
        val plan = SubscriptionPlan.fromIndex(planIndex)
        billingRepository.makePurchase(activity, plan)
    }
}
