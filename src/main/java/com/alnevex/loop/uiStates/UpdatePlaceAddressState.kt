/*
 * Four data-free states for an address update, so a when over them can be exhaustive.
 */
package com.alnevex.loop.uiStates

sealed class UpdatePlaceAddressState {
    object Idle : UpdatePlaceAddressState()
    object Loading : UpdatePlaceAddressState()
    object Success : UpdatePlaceAddressState()
    object Error : UpdatePlaceAddressState()
}
