package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.alnevex.loop.screens.nanny.NannyDetailsScreen
import com.alnevex.loop.viewmodels.NannyViewModel

object NannyDetailsDestination {
    operator fun invoke(
        nannyViewModel: NannyViewModel, navController: NavHostController
    ): @Composable() (AnimatedContentScope.(NavBackStackEntry) -> Unit) {
        return {
            // Back only pops this entry. No nanny view model state is reset on the way out.
            NannyDetailsScreen(
                onBackClick = {
                    navController.popBackStack()
                },
                addManualHours = {
                    navController.navigate(
                        route = NestedScreen.MainScreen.AddManualNannyHours.route
                    ) {
                        // launchSingleTop stops repeated taps from stacking a second manual-hours
                        // entry while one is already on top.
                        launchSingleTop = true
                    }
                },
                nannyViewModel = nannyViewModel
            )
        }
    }
}
