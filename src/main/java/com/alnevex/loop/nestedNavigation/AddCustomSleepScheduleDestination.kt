/*
 * Hosts the sleep schedule-adding screen as a navigation destination, and back pops the entry and
 * then resets the view model the caller supplied.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.baby.babySchedule.AddCustomSleepSchedule
import com.alnevex.loop.viewmodels.BabyScheduleViewModel

@Composable
internal fun AddCustomSleepScheduleContent(
    babyScheduleViewModel: BabyScheduleViewModel,
    navController: NavHostController
) {
    // The pop comes before resetAddCustomScheduleVariables, and both run on every back click,
    // since the view model is not owned by this entry.
    AddCustomSleepSchedule(
        onBackClick =
            {
                navController.popBackStack()
                babyScheduleViewModel.resetAddCustomScheduleVariables()
            },
        babyScheduleViewModel = babyScheduleViewModel
    )
}
