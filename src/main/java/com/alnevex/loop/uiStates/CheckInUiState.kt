/*
 * Immutable state for the check-in screen, with one set of loading, success and error flags for
 * the nearby-place lookup and another for the check-in itself. Every property has a default, so
 * the no-argument constructor gives a blank starting state.
 */
package com.alnevex.loop.uiStates

import com.google.android.libraries.places.api.model.Place

data class CheckInUiState(
    val isInitialized: Boolean = false,
    val nearbyPlaces: List<Place> = emptyList(),
    val successGettingNearbyPlaces: Boolean = false,
    val loadingNearbyPlaces: Boolean = false,
    val errorNearbyPlaces: Boolean = false,
    val errorTextNearbyPlaces: String = "",
    val selectedPlace: Place? = null,
    val checkInLocation: String = "",
    val checkInFormattedAddress: String = "",
    val checkInLat: Double = 0.0,
    val checkInLong: Double = 0.0,
    val loadingCheckIn: Boolean = false,
    val successCheckIn: Boolean = false,
    val errorCheckIn: Boolean = false,
    val errorText: String = ""
)
