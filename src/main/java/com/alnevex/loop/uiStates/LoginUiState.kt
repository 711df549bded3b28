/*
 * Immutable snapshot of the login screen: the entered credentials, loading, success and error
 * flags with messages for the login, loop list and loop members requests, and the current
 * LoginProcessState.
 */
package com.alnevex.loop.uiStates

/**
 * Every field has a default, so LoginUiState() gives the starting state: empty text, all flags
 * false and the Idle step.
 */
data class LoginUiState(
    val loginPhoneOrEmail: String = "",
    val loginPassword: String = "",
    val loginRequestLoading: Boolean = false,
    val loginRequestSuccess: Boolean = false,
    val loginRequestError: Boolean = false,
    val loginRequestErrorMessage: String = "",
    val readyForMembersData: Boolean = false,
    val gotAllLoginData: Boolean = false,
    val loggedInUserName: String = "",
    val loopListLoading: Boolean = false,
    val loopListSuccess: Boolean = false,
    val loopListError: Boolean = false,
    val loopListErrorMessage: String = "",
    val loopMembersLoading: Boolean = false,
    val loopMembersSuccess: Boolean = false,
    val loopMembersError: Boolean = false,
    val loopMembersErrorMessage: String = "",
    val loopListSaved: Boolean = false,
    val loopMembersSaved: Boolean = false,
    val loginProcessMessage: String? = "",
    val loginProcessState: LoginProcessState = LoginProcessState.Idle
)
