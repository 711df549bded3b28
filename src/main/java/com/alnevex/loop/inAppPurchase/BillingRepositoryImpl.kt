/*
 * Wraps a Google Play Billing client for subscription purchases and reports outcomes through a
 * single observable PurchaseState flow. initialize builds the client and starts the connection.
 * When setup succeeds, it queries product details for the subscription group, checks owned
 * purchases, acknowledges unacknowledged ones and compares the purchase history with the locally
 * stored purchase. makePurchase picks the offer for a plan, stores its index in selectedPlanIndex
 * and launches the billing flow; the result comes back through purchasesUpdatedListener to
 * completePurchase, then recordPurchase and acknowledgePurchase. Most calls hand results to
 * callbacks and launch follow-up work on the injected coroutineScope, so state changes arrive in
 * completion order rather than call order, and initialize plus a successful product query must
 * come before purchases.
 */
package com.alnevex.loop.inAppPurchase

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.activity.ComponentActivity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.consumePurchase
import com.google.common.collect.ImmutableList
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.pow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Singleton scope gives one instance per injection component, so the client, the chosen plan index
 * and the state flow are shared by every caller that receives this repository.
 */
@Singleton
class BillingRepositoryImpl @Inject constructor(
    private val context: Context,
    internal val purchaseRepository: PurchaseRepository,
    internal val coroutineScope: CoroutineScope
) : BillingRepository {

    /**
     * Assigned only in initialize; disconnect is the one method that checks isInitialized before
     * touching it, so every other method needs initialize to have run first.
     */
    internal lateinit var billingClient: BillingClient
    /**
     * Holds the first result of the latest subscription product query, assigned inside query
     * callbacks; makePurchase, completePurchase and acknowledgePurchase read its offer list, so
     * reading it before any query has succeeded throws UninitializedPropertyAccessException.
     */
    internal lateinit var productDetails: ProductDetails
    /**
     * Most recent purchase seen, written by completePurchase, checkExistingPurchases and
     * reloadPurchases.
     */
    private var currentPurchase: Purchase? = null
    /**
     * Index into productDetails.subscriptionOfferDetails; makePurchase sets it to the matched
     * offer, and completePurchase, acknowledgePurchase and checkExistingPurchases look up the base
     * plan at this index, so it must stay within the offer list or get throws. Until a purchase is
     * made it points at the first offer.
     */
    internal var selectedPlanIndex = 0

    /**
     * Every write goes through update, which applies each copy atomically, so billing callbacks
     * and launched coroutines can change their own fields without dropping another writer's
     * change.
     */
    internal val _purchaseState = MutableStateFlow(PurchaseState())
    /**
     * Read-only view handed to observers; only this class can change the state.
     */
    override val purchaseState: StateFlow<PurchaseState> = _purchaseState.asStateFlow()

    /**
     * Receives the results of the billing flows launched in makePurchase and
     * checkExistingPurchases.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // The purchase list can be null even with OK, and the ?. then skips it; each
                // returned purchase goes through completePurchase on its own.
                purchases?.forEach { purchase ->
                    completePurchase(purchase)
                }
            }

            BillingClient.BillingResponseCode.USER_CANCELED -> {
                // Only the message changes; loading, error and purchase flags keep their previous
                // values.
                updateStatus("Purchase Canceled")
            }

            else -> {
                // The client's debugMessage is shown as is, and the error flag is not set here.
                updateStatus("Purchase Error: ${billingResult.debugMessage}")
            }
        }
    }

    override suspend fun initialize() {
        // Loading is cleared later only by the error paths, a successful acknowledgement or the
        // getPurchaseHistory branches, not by a successful connection itself.
        _purchaseState.update { it.copy(isLoading = true) }

        billingClient = BillingClient.newBuilder(context)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()

        connectToPlayBillingService()
    }

    /**
     * startConnection returns at once and the outcome arrives later in the listener, so this
     * function, and initialize with it, can return before setup finishes or product details exist.
     */
    private suspend fun connectToPlayBillingService() {
        try {
            withContext(Dispatchers.IO) {
                billingClient.startConnection(object : BillingClientStateListener {
                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            // Launched because the listener is not a coroutine; the three steps
                            // run in sequence inside it, but each only starts a callback query, so
                            // their results can land in any order.
                            coroutineScope.launch {
                                // makePurchase needs the product details of the subscription.
                                queryProductDetails(SubscriptionPlan.GroupSubId.id)
                                // Runs on every successful connection, so owned subscriptions that
                                // are still unacknowledged get another acknowledgement attempt
                                // each time the client connects.
                                retryAcknowledgmentForAllPurchases()
                                // Compares the Play purchase history with the stored purchase to
                                // settle the state when the history is empty.
                                getPurchaseHistory()
                            }
                        } else {
                            // A non-OK setup result is turned into an error message and ends
                            // loading.
                            handleBillingError(billingResult)
                        }
                    }

                    override fun onBillingServiceDisconnected() {
                        // A lost service connection starts the backoff loop, which calls
                        // connectToPlayBillingService again.
                        retryBillingConnection()
                    }
                })
            }
        } catch (e: Exception) {
            // Only exceptions thrown while starting the connection land here; failures reported by
            // the listener go through handleBillingError instead.
            Log.e(TAG, "Error connecting to billing service: ${e.message}")
            _purchaseState.update {
                it.copy(
                    isLoading = false,
                    message = "Connection Error: ${e.message}",
                    isError = true
                )
            }
        }
    }

    /**
     * Maps the listed numeric response codes to fixed messages and falls back to the client's
     * debug message for any other code, then ends loading and sets the error flag.
     */
    fun handleBillingError(billingResult: BillingResult) {
        val errorMessage = when (billingResult.responseCode) {
            -2 -> "Billing Feature Not Supported"
            2 -> "Service Unavailable"
            3 -> "Billing Unavailable"
            5 -> "Billing Developer Error"
            else -> "Billing Client Connection Failure: ${billingResult.debugMessage}"
        }
        Log.e(TAG, errorMessage)
        _purchaseState.update {
            it.copy(
                isLoading = false,
                message = errorMessage,
                isError = true
            )
        }
    }

    /**
     * Builds a one-product SUBS query; its callback stores the first match in productDetails and
     * marks the state complete, or sets an error when nothing matches or the query fails. Then
     * checks owned subscriptions against the same product and returns productDetails in a Result;
     * any exception thrown in this body is logged and becomes Result.failure.
     */
    override suspend fun queryProductDetails(productId: String): Result<ProductDetails> {
        return try {
            val productList = QueryProductDetailsParams.newBuilder()
                .setProductList(
                    ImmutableList.of(
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productId)
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build()
                    )
                )
                .build()

            // The callback below runs when the query completes, not when withContext returns.
            withContext(Dispatchers.IO) {
                billingClient.queryProductDetailsAsync(productList) { result, details ->
                    when (result.responseCode) {
                        BillingClient.BillingResponseCode.OK -> {
                            if (details.isNotEmpty()) {
                                // Only the first entry is kept, since the query names a single
                                // product.
                                productDetails = details[0]
                                // Success marks the state complete and clears the error flag but
                                // keeps whatever message was already set.
                                _purchaseState.update {
                                    it.copy(
                                        productName = "Product: ${productDetails.name}",
                                        isComplete = true,
                                        isError = false
                                    )
                                }
                            } else {
                                // An OK response with an empty list means the product ID matched
                                // nothing, which is reported as an error.
                                Log.e(TAG, "No matching products found")
                                _purchaseState.update {
                                    it.copy(
                                        message = "No Matching Products Found",
                                        isComplete = false,
                                        isError = true
                                    )
                                }
                            }
                        }

                        else -> {
                            Log.e(TAG, "Product details query failed: ${result.debugMessage}")
                            _purchaseState.update {
                                it.copy(
                                    message = "Product Query Failed: ${result.debugMessage}",
                                    isError = true
                                )
                            }
                        }
                    }
                }
            }

            // Called as soon as the query has been started; it does not wait for the callback
            // above.
            checkExistingPurchases(productId)
            Result.success(productDetails)
        } catch (e: Exception) {
            Log.e(TAG, "Error querying product details: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Queries owned subscriptions and acts on the first one: an acknowledged purchase can start a
     * plan change flow toward the offer at selectedPlanIndex, an unacknowledged one is
     * acknowledged, and no purchases at all clears the local record. Errors here are only logged.
     */
    private suspend fun checkExistingPurchases(productId: String) {
        try {
            val queryParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build()

            withContext(Dispatchers.IO) {
                billingClient.queryPurchasesAsync(queryParams) { result, purchases ->
                    if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                        if (purchases.isNotEmpty()) {
                            // Has existing purchase
                            val purchase = purchases.first()
                            // Stored before any further checks, so it reflects the owned purchase
                            // even if the later steps throw.
                            currentPurchase = purchase
                            // Launched because the callback cannot suspend; exceptions thrown
                            // inside this coroutine, such as the IllegalStateException for a
                            // purchase without products, go to the scope rather than to the
                            // try/catch around this method.
                            coroutineScope.launch {
                                updateStatus("Previous Subscription Detected")
                                Log.d(TAG, "Previous Subscription Detected")

                                // Compared below with the selected offer's base plan ID to decide
                                // whether a plan change is needed.
                                val purchasedProductId = purchase.products.firstOrNull()
                                    ?: throw IllegalStateException("No product ID found in purchase")

                                // Acknowledged purchases can lead to a replacement flow;
                                // unacknowledged ones are only acknowledged and never replaced
                                // here.
                                if (purchase.isAcknowledged) {
                                    // Query to get the productDetails token
                                    val existingProductList = QueryProductDetailsParams.newBuilder()
                                        .setProductList(
                                            ImmutableList.of(
                                                QueryProductDetailsParams.Product.newBuilder()
                                                    .setProductId(productId)
                                                    .setProductType(BillingClient.ProductType.SUBS)
                                                    .build()
                                            )
                                        )
                                        .build()

                                    withContext(Dispatchers.IO) {
                                        billingClient.queryProductDetailsAsync(existingProductList) { detailsResult, details ->
                                            when (detailsResult.responseCode) {
                                                BillingClient.BillingResponseCode.OK -> {
                                                    if (details.isNotEmpty()) {
                                                        // Overwrites productDetails with the fresh result
                                                        // before the offer lookup.
                                                        productDetails = details[0]

                                                        // Get the offer token for the selected plan
                                                        val offerToken = productDetails.subscriptionOfferDetails
                                                            ?.get(selectedPlanIndex)
                                                            ?.offerToken
                                                            ?: throw IllegalStateException("No offer token found for plan: $selectedPlanIndex")

                                                        // Throws if the offer list is null or the entry at
                                                        // selectedPlanIndex has no base plan ID.
                                                        val basePlanId = productDetails.subscriptionOfferDetails
                                                            ?.get(selectedPlanIndex)
                                                            ?.basePlanId
                                                            ?: throw IllegalStateException("No base plan ID found")

                                                        // When the selected offer's base plan ID equals the
                                                        // purchase's first product ID, no flow is launched.
                                                        if (basePlanId == purchasedProductId) return@queryProductDetailsAsync

                                                        //Check for downgrade or upgrade
                                                        val isUpgrade = selectedPlanIndex == 0

                                                        // Builds a replacement flow that swaps the owned
                                                        // purchase token for the selected offer.
                                                        val flowParams = BillingFlowParams.newBuilder()
                                                            .setProductDetailsParamsList(
                                                                ImmutableList.of(
                                                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                                                        .setProductDetails(productDetails)
                                                                        .setOfferToken(offerToken)
                                                                        .build()
                                                                )
                                                            )
                                                            .setSubscriptionUpdateParams(
                                                                BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                                                    .setOldPurchaseToken(purchase.purchaseToken)
                                                                    .setSubscriptionReplacementMode(
                                                                        when {
                                                                            // Replacement mode follows selectedPlanIndex: index
                                                                            // 0 gives WITHOUT_PRORATION, and any other index,
                                                                            // for example 1, gives DEFERRED.
                                                                            isUpgrade -> BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.WITHOUT_PRORATION
                                                                            else -> BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.DEFERRED
                                                                        }
                                                                    )
                                                                    .build()
                                                            )
                                                            .build()

                                                        // launchBillingFlow takes an Activity, so this
                                                        // relies on the injected context being one; the
                                                        // flow's result arrives in purchasesUpdatedListener.
                                                        billingClient.launchBillingFlow(context as Activity, flowParams)
                                                    } else {
                                                        Log.e(TAG, "No matching products found")
                                                    }
                                                }

                                                else -> {
                                                    // Query failures in this path are only logged; the
                                                    // state is left as set above.
                                                    Log.e(TAG, "Error getting product details: ${detailsResult.debugMessage}")
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // Acknowledge the purchase
                                    val acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.purchaseToken)
                                        .build()

                                    // The acknowledgement result is reported only as a message
                                    // with the response code; the purchase flags are not changed.
                                    withContext(Dispatchers.IO) {
                                        billingClient.acknowledgePurchase(acknowledgeParams) { ackResult ->
                                            updateStatus("Subscription Acknowledgement Response: ${ackResult.responseCode} debugMessage: ${ackResult.debugMessage}")
                                        }
                                    }
                                }
                            }
                        } else {
                            // No existing purchase
                            coroutineScope.launch {
                                // With no owned subscription the local record is cleared, and the
                                // state shows complete, not purchased and no error.
                                purchaseRepository.clearPurchase()
                                _purchaseState.update {
                                    it.copy(
                                        isComplete = true,
                                        isPurchased = false,
                                        message = "No Purchase Found",
                                        isError = false
                                    )
                                }
                                Log.d(TAG, "No purchase found")
                            }
                        }
                    } else {
                        // A failed purchase query is only logged; the state is unchanged.
                        Log.e(TAG, "Error getting subscription list: ${result.debugMessage}")
                    }
                }
            }
        } catch (e: Exception) {
            // Only exceptions raised while starting the query reach here, not those thrown later
            // in callbacks or launched coroutines.
            Log.e(TAG, "Error checking existing purchases: ${e.message}")
        }
    }

    /**
     * Looks up the offer whose base plan ID matches plan.id, remembers its index and launches the
     * billing flow for that offer. Needs productDetails from an earlier successful query; any
     * failure is logged and shown as a purchase error.
     */
    override suspend fun makePurchase(activity: ComponentActivity, plan: SubscriptionPlan) {
        try {
            // The offer of the plan's base plan; its index is the selected plan from here on.
            val offers = productDetails.subscriptionOfferDetails
            // indexOfFirst gives -1 when nothing matches and the elvis gives -1 when there are no
            // offers; getOrNull(-1) is null, so both cases throw and end in the catch. For
            // example, offers with base plans A and B and plan.id B give index 1.
            val offerIndex = offers?.indexOfFirst { it.basePlanId == plan.id } ?: -1
            val offerToken = offers?.getOrNull(offerIndex)
                ?.offerToken
                ?: throw IllegalStateException("No offer token found for plan: ${plan.id}")
            // Assigned only after a token is found, so a failed lookup leaves the previous index
            // in place.
            selectedPlanIndex = offerIndex

            val purchaseParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(
                    ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .setOfferToken(offerToken)
                            .build()
                    )
                )
                .build()

            // This only starts the flow; a purchase, a cancel or an error is delivered later
            // through the listener.
            billingClient.launchBillingFlow(activity, purchaseParams)
        } catch (e: Exception) {
            Log.e(TAG, "Error launching billing flow: ${e.message}")
            updateStatus("Purchase Error: ${e.message}")
        }
    }

    /**
     * Handles one purchase from the listener. A PURCHASED purchase marks the state as purchased,
     * and if it is also unacknowledged it is recorded under the selected plan's base plan ID and
     * then acknowledged. Other states, such as pending, only update the message. Exceptions,
     * including a missing base plan, are caught and shown.
     */
    private fun completePurchase(purchase: Purchase) {
        try {
            currentPurchase = purchase

            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                _purchaseState.update {
                    it.copy(
                        message = "Purchase Completed",
                        isComplete = false,
                        isPurchased = true
                    )
                }

                // Already acknowledged purchases are neither recorded nor acknowledged again here.
                if (!purchase.isAcknowledged) {
                    // Uses selectedPlanIndex as set by makePurchase, so the recorded plan is the
                    // offer the user picked.
                    val basePlanId = productDetails.subscriptionOfferDetails
                        ?.get(selectedPlanIndex)
                        ?.basePlanId
                        ?: throw IllegalStateException("No base plan ID found")

                    // Record the purchase
                    coroutineScope.launch {
                        // Recording finishes before acknowledgement starts because both run in
                        // order in this coroutine; a successful acknowledgement then records again
                        // for the free and pro plans.
                        purchaseRepository.recordPurchase(basePlanId)
                        // Acknowledge the purchase
                        acknowledgePurchase(purchase.purchaseToken)
                    }
                }
            } else {
                updateStatus("Purchase State: ${purchase.purchaseState}")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error completing purchase: ${e.message}")
            updateStatus("Purchase Completion Error: ${e.message}")
        }
    }

    /**
     * Sends an acknowledgement and reacts in its callback. OK records the plan and marks a valid
     * purchase; cancel and other errors only set a message; ITEM_NOT_OWNED falls back to the
     * locally stored purchase.
     */
    override suspend fun acknowledgePurchase(purchaseToken: String) {
        try {
            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build()

            withContext(Dispatchers.IO) {
                billingClient.acknowledgePurchase(acknowledgePurchaseParams) { result ->
                    when (result.responseCode) {
                        BillingClient.BillingResponseCode.OK -> {
                            updateStatus("Purchase Acknowledged")
                            coroutineScope.launch {
                                // Read when the callback runs, so if selectedPlanIndex has changed
                                // since the purchase, the newer index decides the recorded plan.
                                val basePlanId = productDetails.subscriptionOfferDetails
                                    ?.get(selectedPlanIndex)
                                    ?.basePlanId
                                    ?: throw IllegalStateException("No base plan ID found")

                                // Only the two listed base plans are recorded and marked valid;
                                // with any other base plan the state keeps the "Purchase
                                // Acknowledged" message and its flags.
                                when (basePlanId) {
                                    ConstantClass.BASE_PLAN_FREE,
                                    ConstantClass.BASE_PLAN_PRO -> {
                                        purchaseRepository.recordPurchase(basePlanId)
                                        _purchaseState.update {
                                            it.copy(
                                                isLoading = false,
                                                message = "Valid Subscription Purchase",
                                                isError = false,
                                                isComplete = true,
                                                isPurchased = true
                                            )
                                        }
                                    }
                                }
                            }
                        }

                        BillingClient.BillingResponseCode.USER_CANCELED -> {
                            updateStatus("Purchase Acknowledgment Canceled")
                        }

                        BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> {
                            updateStatus("Purchase Acknowledgment Failure")
                            Log.d(TAG, "Acknowledgement failed with ITEM_NOT_OWNED")
                            coroutineScope.launch {
                                // The stored purchase decides the outcome. No record gives
                                // complete and not purchased, a free plan gives purchased but not
                                // complete, and any other plan gives an invalid state.
                                val purchaseEntity = purchaseRepository.getCurrentPurchase()
                                when {
                                    purchaseEntity == null -> {
                                        _purchaseState.update {
                                            it.copy(
                                                isComplete = true,
                                                isPurchased = false,
                                                message = "No Purchase Found",
                                            )
                                        }
                                    }

                                    purchaseEntity.planId == ConstantClass.BASE_PLAN_FREE -> {
                                        _purchaseState.update {
                                            it.copy(
                                                isComplete = false,
                                                isPurchased = true,
                                                message = "Free Tier Acknowledged",
                                                isError = false
                                            )
                                        }
                                    }

                                    else -> {
                                        _purchaseState.update {
                                            it.copy(
                                                isComplete = true,
                                                isPurchased = false,
                                                message = "Invalid Purchase State",
                                            )
                                        }
                                    }
                                }
                            }
                        }

                        else -> {
                            updateStatus("Purchase Acknowledgment Error: ${result.debugMessage}")
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error acknowledging purchase: ${e.message}")
            updateStatus("Acknowledgment Error: ${e.message}")
        }
    }

    /**
     * Acknowledges each owned subscription not yet acknowledged, each in its own coroutine. With
     * three such purchases, three requests run independently and the last callback to finish
     * leaves its message in the state. Query failures and exceptions are only logged.
     */
    suspend fun retryAcknowledgmentForAllPurchases() {
        try {
            val queryParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build()

            withContext(Dispatchers.IO) {
                billingClient.queryPurchasesAsync(queryParams) { result, purchases ->
                    if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                        purchases.forEach { purchase ->
                            if (!purchase.isAcknowledged) {
                                coroutineScope.launch {
                                    val acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.purchaseToken)
                                        .build()

                                    withContext(Dispatchers.IO) {
                                        billingClient.acknowledgePurchase(acknowledgeParams) { ackResult ->
                                            if (ackResult.responseCode == BillingClient.BillingResponseCode.OK) {
                                                updateStatus("Purchase successfully acknowledged")
                                            } else {
                                                updateStatus("Failed to acknowledge purchase: ${ackResult.debugMessage}")
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        Log.e(TAG, "Query purchases failed: ${result.debugMessage}")
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error retrying acknowledgment: ${e.message}")
        }
    }

    /**
     * Uses the billing library's suspending consumePurchase extension, which returns the result
     * directly instead of through a callback, so the state is updated before this function
     * returns. OK marks complete and not purchased; failures only set a message.
     */
    override suspend fun consumePurchase(purchaseToken: String) {
        try {
            val consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build()

            withContext(Dispatchers.IO) {
                val consumeResult = billingClient.consumePurchase(consumeParams)
                if (consumeResult.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    _purchaseState.update {
                        it.copy(
                            message = "Purchase Consumed",
                            isComplete = true,
                            isPurchased = false
                        )
                    }
                } else {
                    updateStatus("Consume Error: ${consumeResult.billingResult.debugMessage}")
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error consuming purchase: ${e.message}")
            updateStatus("Consume Error: ${e.message}")
        }
    }

    /**
     * Re-reads owned subscriptions. With any, the first becomes currentPurchase and the state is
     * marked purchased; with none, it is marked complete and not purchased while the message is
     * kept. Failures are only logged.
     */
    override suspend fun reloadPurchases() {
        try {
            val queryParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build()

            withContext(Dispatchers.IO) {
                billingClient.queryPurchasesAsync(queryParams) { result, purchases ->
                    if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                        if (purchases.isNotEmpty()) {
                            currentPurchase = purchases.first()
                            _purchaseState.update {
                                it.copy(
                                    message = "Previous Purchase Found",
                                    isComplete = false,
                                    isPurchased = true
                                )
                            }
                        } else {
                            _purchaseState.update {
                                it.copy(
                                    isComplete = true,
                                    isPurchased = false
                                )
                            }
                        }
                    } else {
                        Log.e(TAG, "Reload purchases failed: ${result.debugMessage}")
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error reloading purchases: ${e.message}")
        }
    }

    /**
     * Asks for subscription history; a non-empty history is only logged. A null or empty history
     * defers to the local record: none or unacknowledged means no purchase, a free plan counts as
     * valid, and anything else is flagged as invalid data.
     */
    suspend fun getPurchaseHistory() {
        try {
            val queryParams = QueryPurchaseHistoryParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build()

            withContext(Dispatchers.IO) {
                billingClient.queryPurchaseHistoryAsync(queryParams) { result, history ->
                    when (result.responseCode) {
                        BillingClient.BillingResponseCode.OK -> {
                            if (!history.isNullOrEmpty()) {
                                Log.d(TAG, "Purchase history found: ${history.size} items")
                            } else {
                                Log.d(TAG, "No purchase history found")
                                coroutineScope.launch {
                                    val purchaseEntity = purchaseRepository.getCurrentPurchase()
                                    when {
                                        // Null is tested first, so the later branches can read
                                        // planId and isAcknowledged without a null check.
                                        purchaseEntity == null || !purchaseEntity.isAcknowledged -> {
                                            _purchaseState.update {
                                                it.copy(
                                                    isLoading = false,
                                                    isComplete = false,
                                                    message = "No Purchase Found",
                                                    isError = false
                                                )
                                            }
                                        }

                                        purchaseEntity.planId == ConstantClass.BASE_PLAN_FREE -> {
                                            _purchaseState.update {
                                                it.copy(
                                                    isLoading = false,
                                                    isComplete = true,
                                                    message = "Valid Free Subscription",
                                                    isError = false
                                                )
                                            }
                                        }

                                        else -> {
                                            _purchaseState.update {
                                                it.copy(
                                                    isLoading = false,
                                                    isComplete = false,
                                                    message = "Invalid Purchase Data",
                                                    isError = true
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        else -> {
                            Log.e(TAG, "Purchase history query failed: ${result.debugMessage}")
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error getting purchase history: ${e.message}")
        }
    }

    /**
     * Starts a background loop that waits and then reconnects, up to MAX_RETRY times. The counters
     * are local, so each call runs its own independent loop.
     */
    fun retryBillingConnection() {
        var retryTimes = 1
        val MAX_RETRY = 3
        var connected = false
        coroutineScope.launch {
            while (!connected && retryTimes <= MAX_RETRY) {
                try {
                    // Exponential backoff between attempts
                    delay(1000L * 2.toDouble().pow(retryTimes.toDouble()).toLong())
                    // connectToPlayBillingService catches exceptions itself, so this loop counts
                    // any return as connected; the setup result is reported separately by the
                    // listener.
                    connectToPlayBillingService()
                    connected = true
                    Log.d(TAG, "Billing client reconnected successfully")
                } catch (e: Exception) {
                    retryTimes++
                    Log.e(TAG, "Failed to reconnect billing client", e)
                }
            }

            // After the attempts run out, the state gets an error message naming the attempt
            // count.
            if (!connected) {
                Log.e(TAG, "Max retry attempts reached")
                // The final error is written from the main dispatcher.
                withContext(Dispatchers.Main) {
                    _purchaseState.update {
                        it.copy(
                            message = "Failed to connect to billing service after $MAX_RETRY attempts",
                            isError = true
                        )
                    }
                }
            }
        }
    }

    /**
     * Logs, then replaces only the message; the loading, error and completion flags keep their
     * values.
     */
    private fun updateStatus(message: String) {
        Log.d(TAG, message)
        _purchaseState.update { it.copy(message = message) }
    }


    override suspend fun disconnect() {
        // The isInitialized check makes a call before initialize do nothing instead of throwing,
        // and isReady skips ending a connection that is not up.
        if (::billingClient.isInitialized && billingClient.isReady) {
            billingClient.endConnection()
        }
    }

    companion object {
        /**
         * Tag used for every log call in this class.
         */
        private const val TAG = "BillingRepository"
    }
}
