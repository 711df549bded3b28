package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.alnevex.loop.screens.nanny.NannyManualHoursRequests
import com.alnevex.loop.viewmodels.NannyViewModel

/**
 * Builds the destination content; the caller's NannyViewModel instance is shared with this screen,
 * and back pops one entry.
 */
internal fun nannyManualHoursRequestsRoute(
    nannyViewModel: NannyViewModel,
    navController: NavHostController
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    NannyManualHoursRequests(
        onBack = { navController.popBackStack() },
        viewModel = nannyViewModel
    )
}
