package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.baby.babySchedule.BabyScheduleGenerateScreen
import com.alnevex.loop.viewmodels.BabyScheduleViewModel

/**
 * The details destinations also take a BabyScheduleViewModel. Passing them the same instance is
 * what carries the generated schedule forward.
 */
class BabyScheduleGenerateComposable(
    private val babyScheduleViewModel: BabyScheduleViewModel,
    val navController: NavHostController
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        BabyScheduleGenerateScreen(
            onBackClick = {
                navController.popBackStack()
            },
            onHelpClick = {

            },
            onContinueClick = {
                navController.navigate(NestedScreen.MainScreen.GeneratedScheduleDetailsScreen.route){
                    // launchSingleTop stops a repeated continue tap from stacking a second details
                    // screen when one is already on top.
                    launchSingleTop = true
                }
            },
            viewModel = babyScheduleViewModel
        )
    }
}
