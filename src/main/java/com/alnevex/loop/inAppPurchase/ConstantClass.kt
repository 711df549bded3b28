package com.alnevex.loop.inAppPurchase

/**
 * Base-plan ids of the group subscription (SubscriptionPlan.GroupSubId), in offer order: plan
 * index 0 and 1. An acknowledged purchase of either base plan is a valid subscription.
 */
object ConstantClass {
    val BASE_PLAN_FREE = SubscriptionPlan.Monthly.id
    val BASE_PLAN_PRO = SubscriptionPlan.Yearly.id
}
