/*
 * Hands the controller and the shared ChatViewModel straight to the new message screen, which
 * receives the controller itself rather than a back callback.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

import com.alnevex.loop.screens.chat.NewMessageScreen
import com.alnevex.loop.viewmodels.ChatViewModel

@Composable
internal fun NewMessageContent(
    navController: NavHostController,
    chatViewModel: ChatViewModel
) {
    NewMessageScreen(
        navController = navController,
        chatViewModel = chatViewModel
    )
}
