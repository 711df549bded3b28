/*
 * Shows the chat screen, passing the navigation controller and the AI view model by position and
 * adding nothing else.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

import com.alnevex.loop.screens.GeminiChatScreen
import com.alnevex.loop.viewmodels.AiViewModel

@Composable
internal fun GeminiChatContent(
    navController: NavHostController, aiViewModel: AiViewModel
) {
            GeminiChatScreen(
                navController,
                aiViewModel
            )
}
