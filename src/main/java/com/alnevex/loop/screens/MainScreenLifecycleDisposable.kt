package com.alnevex.loop.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

// Detaches the lifecycle observer when the effect leaves the composition.
class MainScreenLifecycleDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        // Only removes that exact observer instance; any other instance leaves it registered and
        // still receiving lifecycle events.
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
