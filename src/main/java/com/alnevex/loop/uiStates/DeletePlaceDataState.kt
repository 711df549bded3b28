/*
 * Four singleton objects name the states of a place-data deletion request.
 */
package com.alnevex.loop.uiStates

sealed class DeletePlaceDataState {
    object Idle : DeletePlaceDataState()
    object Loading : DeletePlaceDataState()
    object Success : DeletePlaceDataState()
    object Error : DeletePlaceDataState()
}
