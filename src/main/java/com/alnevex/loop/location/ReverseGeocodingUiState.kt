/*
 * Holds the geocoded member list plus loading and error flags for display.
 */
package com.alnevex.loop.location

import com.alnevex.loop.data.ReverseGeocodeData

data class ReverseGeocodingUiState(
    val geocodedUserData: List<ReverseGeocodeData> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null
)
