package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.alnevex.loop.screens.GeminiChatScreen
import com.alnevex.loop.viewmodels.AiViewModel

object GeminiChatDestination {
    operator fun invoke(
        navController: NavHostController, aiViewModel: AiViewModel
    ): @Composable() (AnimatedContentScope.(NavBackStackEntry) -> Unit) {
        return {
            // Arguments are positional, so their order must match GeminiChatScreen: the navigation
            // controller first, then the AI view model.
            GeminiChatScreen(
                navController,
                aiViewModel
            )
        }
    }
}
