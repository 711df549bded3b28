/*
 * Wraps the AI screen as a navigation destination, passing the shared view model straight through
 * and turning the screen's back action into a single back-stack pop.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

import com.alnevex.loop.screens.alnevexAi.AlnevexAiScreen
import com.alnevex.loop.viewmodels.AlnevexAiViewModel

@Composable
internal fun AlnevexAiScreenContent(
    alnevexAiViewModel: AlnevexAiViewModel,
    navController: NavHostController
) {
    AlnevexAiScreen(
        onBack = { navController.popBackStack() },
        viewModel = alnevexAiViewModel
    )
}
