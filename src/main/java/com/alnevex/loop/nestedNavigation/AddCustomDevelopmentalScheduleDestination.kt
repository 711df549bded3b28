/*
 * Hosts the developmental schedule-adding screen as a navigation destination, tying its back
 * action to the nav controller and to the schedule view model the caller passes in.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.baby.babySchedule.AddCustomDevelopmentalSchedule
import com.alnevex.loop.viewmodels.BabyScheduleViewModel

@Composable
internal fun AddCustomDevelopmentalScheduleContent(
    babyScheduleViewModel: BabyScheduleViewModel,
    navController: NavHostController
) {
    // Back pops this entry first and then calls resetAddCustomScheduleVariables on the caller's
    // view model, which popping alone leaves untouched.
    AddCustomDevelopmentalSchedule(
        onBackClick =
            {
                navController.popBackStack()
                babyScheduleViewModel.resetAddCustomScheduleVariables()
            },
        babyScheduleViewModel = babyScheduleViewModel
    )
}
