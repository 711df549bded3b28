/*
 * Sealed set of singleton login steps, so a when over it can be exhaustive; apart from Idle and
 * ReadyForDashboard, the steps form loading, success and failure triples.
 */
package com.alnevex.loop.uiStates

sealed class LoginProcessState {
    object Idle : LoginProcessState()
    object LoadingLogin : LoginProcessState()
    object LoginError : LoginProcessState()
    object LoginSuccess : LoginProcessState()
    object GettingLoopList : LoginProcessState()
    object LoopListSuccess : LoginProcessState()
    object LoopListFailed : LoginProcessState()
    object GettingLoopMembers : LoginProcessState()
    object LoopMembersSuccess : LoginProcessState()
    object LoopMembersFailed : LoginProcessState()
    object ReadyForDashboard : LoginProcessState()
}
