/*
 * Represents location lookup outcomes: initial, loading, a fix with optional previous point and
 * movement data, or an error.
 */
package com.alnevex.loop.location

sealed class LocationState {
    object Initial : LocationState()
    object Loading : LocationState()
    data class Success(val currentLocation: LocationData, val previousLocation: LocationData? = null, val movementData: MovementData? = null) : LocationState()
    data class Error(val error: LocationError) : LocationState()
}
