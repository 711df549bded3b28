package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.alnevex.loop.screens.alnevexAi.AlnevexAiScreen
import com.alnevex.loop.viewmodels.AlnevexAiViewModel

/**
 * Destination content for the assistant screen; it works on the passed-in view model, so state is
 * shared with that instance's holder.
 */
internal fun alnevexAiRoute(
    alnevexAiViewModel: AlnevexAiViewModel,
    navController: NavHostController
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    AlnevexAiScreen(
        onBack = { navController.popBackStack() },
        viewModel = alnevexAiViewModel
    )
}
