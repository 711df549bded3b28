/*
 * Appends one reverse-geocoded result to the dashboard state and keeps loading on, since more
 * results may follow before the run completes.
 */
package com.alnevex.loop.viewmodels

import android.util.Log

import com.alnevex.loop.data.ReverseGeocodeData

import kotlinx.coroutines.flow.update

internal suspend fun DashboardViewModel.onGeocodedResult(data: ReverseGeocodeData) {
    // Appending builds a new list, so a result that arrives twice appears twice.
    _dashboardUiState.update {
        it.copy(
            membersGeocodedDataState = it.membersGeocodedDataState.copy(
                geocodedUserData = it.membersGeocodedDataState.geocodedUserData + data,
                isLoading = true
            )
        )
    }
    Log.d("Geocoding", "Processed: ${data.name}")
}
