/*
 * Builds a HealthConnectViewModel around the given HealthConnectManager when a ViewModelProvider
 * asks for one.
 */
package com.alnevex.loop.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.alnevex.loop.stepCount.HealthConnectManager

class HealthConnectViewModelFactory(private val healthConnectManager: HealthConnectManager) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // True when modelClass is HealthConnectViewModel or one of its supertypes; any other class
        // throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(HealthConnectViewModel::class.java)) {
            return HealthConnectViewModel(healthConnectManager) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
