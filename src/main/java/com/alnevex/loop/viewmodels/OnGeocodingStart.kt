/*
 * Begins a geocoding run by clearing earlier results and setting loading, so later
 * onGeocodedResult calls append to an empty list.
 */
package com.alnevex.loop.viewmodels

import android.util.Log

import kotlinx.coroutines.flow.update

internal suspend fun DashboardViewModel.onGeocodingStart() {
    _dashboardUiState.update { it.copy(
        membersGeocodedDataState = it.membersGeocodedDataState.copy(
            geocodedUserData = emptyList(),
            isLoading = true
        )
    ) }
    Log.d("Geocoding", "Starting geocoding process")
}
