/*
 * Immutable screen state: a loading flag, sharing data, and a nullable error flag.
 */
package com.alnevex.loop.data.responsemodels

data class LocationSharingUiState(
    val loading: Boolean = false,
    val locationSharingData: SuccessLocationSharing? = SuccessLocationSharing(),
    val error: Boolean? = false
)
