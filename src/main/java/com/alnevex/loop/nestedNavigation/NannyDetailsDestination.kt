/*
 * Shows nanny details: back pops the entry, and adding manual hours pushes the AddManualNannyHours
 * route taken from NestedScreen.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

import com.alnevex.loop.screens.nanny.NannyDetailsScreen
import com.alnevex.loop.viewmodels.NannyViewModel

@Composable
internal fun NannyDetailsScreenContent(
    nannyViewModel: NannyViewModel, navController: NavHostController
) {
    NannyDetailsScreen(
        onBack = {
            navController.popBackStack()
        },
        onAddManualHours = {
            navController.navigate(
                route = NestedScreen.MainScreen.AddManualNannyHours.route
            ) {
                // If that route is already on top of the back stack, launchSingleTop reuses it
                // instead of stacking a second copy.
                launchSingleTop = true
            }
        },
        viewModel = nannyViewModel
    )
}
