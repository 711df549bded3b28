package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.baby.babySchedule.GeneratedScheduleDetailsScreen
import com.alnevex.loop.viewmodels.BabyScheduleViewModel

class GeneratedScheduleDetailsComposable(
    private val babyScheduleViewModel: BabyScheduleViewModel,
    private val navController: NavHostController
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        GeneratedScheduleDetailsScreen(
            onBackClick ={
                navController.popBackStack()
            },
            onDoneClick = {
                babyScheduleViewModel.clearAndResetValues()
                babyScheduleViewModel.resetEditScheduleVariables()
                navController.navigate(NestedScreen.MainScreen.Dashboard.route){
                    // No popUpTo is set, so the schedule screens stay on the back stack below
                    // Dashboard.
                    launchSingleTop = true
                }
            },
            viewModel = babyScheduleViewModel
        )
    }
}
