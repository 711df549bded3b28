/*
 * Sets the view model's onDashboardScreen flag to false when the enclosing effect leaves
 * composition.
 */
package com.alnevex.loop.screens

import androidx.compose.runtime.DisposableEffectResult
import com.alnevex.loop.ApplicationViewModel

class LocationDashboardDisposable(
    private val locationViewModel: ApplicationViewModel
): DisposableEffectResult {
    override fun dispose() {
        locationViewModel.onDashboardScreen.value = false
    }
}
