/*
 * Renders the welcome screen with only the navigation controller.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.WelcomeScreen

/**
 * Content for the welcome destination.
 */
@Composable
internal fun WelcomeScreenContent(
    navController: NavHostController
) {
    // No view model is passed to this screen.
    WelcomeScreen(navController = navController)
}
