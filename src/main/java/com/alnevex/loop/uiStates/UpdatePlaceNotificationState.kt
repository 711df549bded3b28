/*
 * Four singleton states for a notification update, so a when over them needs no else branch.
 */
package com.alnevex.loop.uiStates

sealed class UpdatePlaceNotificationState {
    object Idle : UpdatePlaceNotificationState()
    object Loading : UpdatePlaceNotificationState()
    object Success : UpdatePlaceNotificationState()
    object Error : UpdatePlaceNotificationState()
}
