package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.alnevex.loop.screens.chat.NewMessageScreen
import com.alnevex.loop.viewmodels.ChatViewModel

/**
 * The screen receives the controller itself and decides its own navigation; no back callback is
 * supplied.
 */
internal fun newMessageRoute(
    navController: NavHostController,
    chatViewModel: ChatViewModel
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    NewMessageScreen(
        navController = navController,
        viewModel = chatViewModel
    )
}
