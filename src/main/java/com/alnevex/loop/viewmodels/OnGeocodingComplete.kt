/*
 * Ends a geocoding run by clearing the loading flag, leaving the collected results and any error
 * unchanged.
 */
package com.alnevex.loop.viewmodels

import android.util.Log

import kotlinx.coroutines.flow.update

internal suspend fun DashboardViewModel.onGeocodingComplete() {
    _dashboardUiState.update { it.copy(
        membersGeocodedDataState = it.membersGeocodedDataState.copy(
            isLoading = false
        )
    ) }
    Log.d("Geocoding", "Geocoding process completed")
}
