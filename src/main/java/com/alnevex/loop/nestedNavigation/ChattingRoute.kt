/*
 * Hands the chat destination straight to ChattingScreen, passing its navigation controller and
 * ChatViewModel through unchanged.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

import com.alnevex.loop.screens.chat.ChattingScreen
import com.alnevex.loop.viewmodels.ChatViewModel

@Composable
internal fun ChattingScreenContent(
    navController: NavHostController,
    chatViewModel: ChatViewModel
) {
        ChattingScreen(navController = navController, chatViewModel = chatViewModel)
}
