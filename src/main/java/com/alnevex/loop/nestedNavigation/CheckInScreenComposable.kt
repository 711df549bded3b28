package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.CheckInScreen
import com.alnevex.loop.viewmodels.CheckInViewModel

/**
 * Binds the check-in route to CheckInScreen with the given view model. Nothing is read from the
 * back stack entry.
 */
internal class CheckInScreenComposable(
    private val navController: NavHostController,
    private val checkInViewModel: CheckInViewModel
    ) {
    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
            CheckInScreen(
                navController = navController,
                checkInViewModel = checkInViewModel
            )
        }
}
