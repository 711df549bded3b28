package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.alnevex.loop.screens.chat.ChattingScreen
import com.alnevex.loop.viewmodels.ChatViewModel

/**
 * Content for the chat destination. The back stack entry is not passed on, so the conversation
 * shown comes from the shared chatViewModel's current state.
 */
internal class ChattingRoute(
    private val navController: NavHostController,
    private val chatViewModel: ChatViewModel
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer?, Int, Unit> {
    override fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry,
        p3: Composer?,
        p4: Int
    ) {
        ChattingScreen(navController = navController, chatViewModel = chatViewModel)
    }
}
