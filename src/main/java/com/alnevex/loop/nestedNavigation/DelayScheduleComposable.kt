/*
 * Hosts DelayScheduleScreen for its destination, giving it the schedule view model and a back
 * action that pops the navigation back stack to the previous destination.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.baby.babySchedule.DelayScheduleScreen
import com.alnevex.loop.viewmodels.BabyScheduleViewModel

@Composable
internal fun ScheduleDelayScreenContent(
    babyScheduleViewModel: BabyScheduleViewModel,
    navController: NavHostController
) {
    DelayScheduleScreen(
        onBack = {
            navController.popBackStack()
        },
        viewModel = babyScheduleViewModel
    )
}
