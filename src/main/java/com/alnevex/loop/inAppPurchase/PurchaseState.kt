package com.alnevex.loop.inAppPurchase

// Data class to hold the UI state
data class PurchaseState(
    val isInitialized: Boolean = false,
    val isLoading: Boolean = false,
    val message: String = "Initializing...",
    val productName: String = "Searching...",
    val isBuyEnabled: Boolean = false,
    val isConsumeEnabled: Boolean = false,
    val showErrorPopUp: Boolean = false,
    val isError: Boolean = false,
    val isComplete: Boolean = false,
    val isPurchased: Boolean = false
)
