package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.chat.ChatsScreen
import com.alnevex.loop.viewmodels.ChatViewModel
import com.alnevex.loop.viewmodels.LoopListViewModel

/**
 * Binds the chats route to ChatsScreen. The premium flag comes from loopListViewModel, not
 * chatViewModel.
 */
internal class ChatsScreenComposable(
    private val navController: NavHostController,
    private val chatViewModel: ChatViewModel,
    private val loopListViewModel: LoopListViewModel
    ) {
    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
            // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED.
            // In the background ChatsScreen keeps the last value it received.
            ChatsScreen(
                navController = navController,
                chatViewModel = chatViewModel,
                isPremium = loopListViewModel.isLoopPremium().collectAsStateWithLifecycle()
            )
        }
}
