/*
 * Immutable state for a message screen: user details, query text, message list and loading or
 * error flags, each defaulted so a no-argument construction gives the starting state.
 */
package com.alnevex.loop.uiStates

import com.alnevex.loop.screens.alnevexAi.AlnevexAiMessageModel

data class AlnevexAiUiState(
    val showCurrentUserProgressBar: Boolean = false,
    val successGettingUserData: Boolean = false,
    val userNotRegisteredInCurrentLoop: Boolean = false,
    val messagesList: List<AlnevexAiMessageModel>? = null,
    val currentUserId: String = "",
    val userPhotoUrl: String = "",
    val currentUserName: String = "",
    val typedQuery: String = "",
    val loadingSendQuery: Boolean = false,
    val scrollThroughAnimationBlock: Boolean = false,
    val errorSendQuery: Boolean = false,
    val errorSavingMessage: Boolean = false
)
