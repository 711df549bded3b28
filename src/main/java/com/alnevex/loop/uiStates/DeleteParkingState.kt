/*
 * Four singleton objects name the states of a parking-deletion request.
 */
package com.alnevex.loop.uiStates

sealed class DeleteParkingState {
    object Idle : DeleteParkingState()
    object Loading : DeleteParkingState()
    object Success : DeleteParkingState()
    object Error : DeleteParkingState()
}
