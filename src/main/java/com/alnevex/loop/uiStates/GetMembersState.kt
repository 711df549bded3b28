/*
 * A sealed set of four singleton states, none carrying any data.
 */
package com.alnevex.loop.uiStates

sealed class GetMembersState {
    object Idle : GetMembersState()
    object Loading : GetMembersState()
    object Success : GetMembersState()
    object Error : GetMembersState()
}
