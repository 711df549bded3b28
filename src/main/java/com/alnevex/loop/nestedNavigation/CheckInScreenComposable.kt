package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.CheckInScreen
import com.alnevex.loop.viewmodels.CheckInViewModel

/**
 * Binds the check-in route to CheckInScreen with the given view model.
 */
@Composable
internal fun CheckInScreenContent(
    navController: NavHostController,
    checkInViewModel: CheckInViewModel
) {
    CheckInScreen(
        navController = navController,
        checkInViewModel = checkInViewModel
    )
}
