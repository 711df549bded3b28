/*
 * Binds the chats route to ChatsScreen, passing the chat view model and the loop's premium status.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.chat.ChatsScreen
import com.alnevex.loop.viewmodels.ChatViewModel
import com.alnevex.loop.viewmodels.LoopListViewModel

@Composable
internal fun ChatsContent(
    navController: NavHostController,
    chatViewModel: ChatViewModel,
    loopListViewModel: LoopListViewModel
) {
            // collectAsStateWithLifecycle collects the premium stream only while the lifecycle is
            // at least started, and the State it returns recomposes the screen on change.
            ChatsScreen(
                navController = navController,
                chatViewModel = chatViewModel,
                isLoopPremium = loopListViewModel.isLoopPremium().collectAsStateWithLifecycle()
            )
}
