/*
 * Hosts GeneratedScheduleDetailsScreen: back pops the stack, and once a schedule is saved the
 * schedule view model gets two reset calls before the app navigates to the dashboard.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.baby.babySchedule.GeneratedScheduleDetailsScreen
import com.alnevex.loop.viewmodels.BabyScheduleViewModel

@Composable
internal fun GeneratedScheduleDetailsScreenContent(
    babyScheduleViewModel: BabyScheduleViewModel,
    navController: NavHostController
) {
    GeneratedScheduleDetailsScreen(
        onBack = {
            navController.popBackStack()
        },
        onScheduleSaved = {
            babyScheduleViewModel.clearAndResetValues()
            babyScheduleViewModel.resetEditScheduleVariables()
            navController.navigate(NestedScreen.MainScreen.Dashboard.route){
                // Both reset calls run before navigate, so the next schedule flow starts from
                // reset view model values; single top avoids a second dashboard copy when it is
                // already on top.
                launchSingleTop = true
            }
        },
        babyScheduleViewModel = babyScheduleViewModel
    )
}
