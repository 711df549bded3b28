/*
 * Ends a lifecycle observation: a DisposableEffect can return this, so leaving composition removes
 * observer from lifecycleOwner's lifecycle.
 */
package com.alnevex.loop.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class HealthConnectScreenObserverDisposable (
    private val lifecycleOwner:LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
