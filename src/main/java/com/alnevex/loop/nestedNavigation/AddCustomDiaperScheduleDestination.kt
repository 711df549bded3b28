/*
 * Hosts the diaper schedule-adding screen as a navigation destination, and its back action pops
 * the entry and then resets the view model the caller supplied.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.baby.babySchedule.AddCustomDiaperSchedule
import com.alnevex.loop.viewmodels.BabyScheduleViewModel

@Composable
internal fun AddCustomDiaperScheduleContent(
    babyScheduleViewModel: BabyScheduleViewModel,
    navController: NavHostController
) {
    // Popping does not touch the caller's view model, so the reset call after it is the only
    // change this destination makes to that state.
    AddCustomDiaperSchedule(
        onBackClick =
            {
                navController.popBackStack()
                babyScheduleViewModel.resetAddCustomScheduleVariables()
            },
        babyScheduleViewModel = babyScheduleViewModel
    )
}
