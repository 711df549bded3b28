package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.baby.babySchedule.AvailableScheduleDetailsScreen
import com.alnevex.loop.viewmodels.BabyScheduleViewModel

class AvailableScheduleDetailsComposable(
    private val babyScheduleViewModel: BabyScheduleViewModel,
    private val navController: NavHostController
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Every forward action sets launchSingleTop, so a double tap cannot push the same
        // destination twice in a row.
        AvailableScheduleDetailsScreen(
            onBackClick = {
                navController.popBackStack()
            },
            onCurrentClick = {
                navController.navigate(NestedScreen.MainScreen.GeneratedScheduleDetailsScreen.route){
                    launchSingleTop = true
                }
            },
            onCreateCustomFeedingSchedule = {
                navController.navigate(NestedScreen.MainScreen.AddCustomFeedingSchedule.route){
                    launchSingleTop = true
                }
            },
            onCreateCustomSleepSchedule = {
                navController.navigate(NestedScreen.MainScreen.AddCustomSleepSchedule.route){
                    launchSingleTop= true
                }
            },
            onCreateCustomDiaperSchedule = {
                navController.navigate(NestedScreen.MainScreen.AddCustomDiaperSchedule.route){
                    launchSingleTop = true
                }
            },
            onCreateCustomTempWeightSchedule = {
                navController.navigate(NestedScreen.MainScreen.AddCustomWeightSchedule.route){
                    launchSingleTop = true
                }
            },
            onCreateCustomDevelopmentSchedule = {
                           navController.navigate(NestedScreen.MainScreen.AddCustomDevelopmentalSchedule.route){
                               launchSingleTop = true
                           }
            },

            onDelay = {
                navController.navigate(ScheduleDelayScreenRoute){
                    launchSingleTop = true
                }
            },
            onEditScheduleItem = {
                documentId ->
                babyScheduleViewModel.getEditScheduleItem(documentId = documentId)
                navController.navigate(EditScheduleItemScreenRoute){
                    launchSingleTop = true
                }
            },
            viewModel = babyScheduleViewModel
        )
    }
}
