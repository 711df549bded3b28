/*
 * Private constants: the subscription group id, equal to GroupSubId's id, and a log tag.
 */
package com.alnevex.loop.inAppPurchase

private const val GROUP_SUB_ID = "com.alnevex.loop.subscriptions"
private const val TAG = "BillingRepository"
