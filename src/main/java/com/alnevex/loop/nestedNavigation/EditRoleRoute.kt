package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.alnevex.loop.screens.settings.EditRoleScreen

/**
 * Destination content for role editing; it needs no view model, and back pops one entry.
 */
internal fun editRoleRoute(
    navController: NavHostController
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    EditRoleScreen(onBack = { navController.popBackStack() })
}
