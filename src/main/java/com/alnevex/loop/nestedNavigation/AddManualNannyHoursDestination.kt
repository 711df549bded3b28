package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.alnevex.loop.screens.nanny.AddManualNannyHoursScreen
import com.alnevex.loop.viewmodels.NannyViewModel

object AddManualNannyHoursDestination {
    operator fun invoke(
        nannyViewModel: NannyViewModel,
        navController: NavHostController
    ): @Composable() (AnimatedContentScope.(NavBackStackEntry) -> Unit) {
        return {
            // navigateBack only pops the back stack. The nanny view model passed in keeps its
            // state because nothing here resets it.
            AddManualNannyHoursScreen(
                navigateBack = {
                    navController.popBackStack()
                },
                viewModel = nannyViewModel
            )
        }
    }
}
