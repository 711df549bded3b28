/*
 * Four singleton objects name the states of deleting a meetup.
 */
package com.alnevex.loop.uiStates

sealed class DeleteMeetupState {
    object Idle : DeleteMeetupState()
    object Loading : DeleteMeetupState()
    object Success : DeleteMeetupState()
    object Error : DeleteMeetupState()
}
