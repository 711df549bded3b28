/*
 * Logs a geocoding failure and stops loading, storing the exception message, or a fallback text
 * when it is null, while keeping results gathered so far.
 */
package com.alnevex.loop.viewmodels

import android.util.Log

import kotlinx.coroutines.flow.update

internal suspend fun DashboardViewModel.onGeocodingError(e: Throwable) {
    Log.e("Geocoding", "Error in geocoding process", e)
    _dashboardUiState.update { it.copy(
        membersGeocodedDataState = it.membersGeocodedDataState.copy(
            isLoading = false,
            error = e.message ?: "Unknown error occurred"
        )
    ) }
}
