/*
 * Bridges billing use cases to the UI: billing setup starts on creation, purchase state is shared
 * as a StateFlow, and purchases run in the view model's scope.
 */
package com.alnevex.loop.viewmodels

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnevex.loop.inAppPurchase.GetPurchaseStateUseCase
import com.alnevex.loop.inAppPurchase.InitializeBillingUseCase
import com.alnevex.loop.inAppPurchase.MakePurchaseUseCase
import com.alnevex.loop.inAppPurchase.PurchaseState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class BillingViewModel @Inject constructor(
    private val initializeBillingUseCase: InitializeBillingUseCase,
    private val makePurchaseUseCase: MakePurchaseUseCase,
    getPurchaseStateUseCase: GetPurchaseStateUseCase
) : ViewModel() {
    /**
     * Upstream collection stops 5 seconds after the last subscriber leaves, surviving brief gaps
     * such as rotation; a default PurchaseState shows until the first emission.
     */
    val purchaseState: StateFlow<PurchaseState> = getPurchaseStateUseCase()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = PurchaseState()
        )

    /**
     * Setup starts once per instance; callers can run it again through initializeBilling.
     */
    init {
        initializeBilling()
    }

    fun initializeBilling() {
        viewModelScope.launch {
            initializeBillingUseCase()
        }
    }

    /**
     * Arguments pass through unchanged; the purchase coroutine is cancelled if the view model is
     * cleared.
     */
    fun makePurchase(activity: androidx.activity.ComponentActivity, planIndex: Int) {
        viewModelScope.launch {
            makePurchaseUseCase(activity, planIndex)
        }
    }
}
