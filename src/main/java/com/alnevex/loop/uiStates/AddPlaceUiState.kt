/*
 * Immutable snapshot of the add-place screen: loading, success and API-error flags, the chosen
 * place type, and searched versus final address and coordinates; defaults to type "Home" with
 * zeroed coordinates.
 */
package com.alnevex.loop.uiStates

data class AddPlaceUiState(
    val loadingAddPlace: Boolean = false,
    val successAddingPlace: Boolean = false,
    val addingPlaceApiErrorStatus: Boolean = false,
    val newPlaceType: String? = "Home",
    val addingPlaceApiErrorMsg: String? = "",
    val searchedPlaceName: String? = "",
    val searchedPlaceAddress: String? = "",
    val finalAddress: String? = "",
    val searchedPlaceLat: Double? = 0.0,
    val searchedPlaceLong: Double? = 0.0,
    val finalLat: Double? = 0.0,
    val finalLong: Double? = 0.0
)
