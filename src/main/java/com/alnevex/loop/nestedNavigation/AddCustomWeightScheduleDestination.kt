/*
 * Hosts the weight schedule-adding screen as a navigation destination, and back pops the entry and
 * then resets the view model the caller supplied.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.baby.babySchedule.AddCustomWeightSchedule
import com.alnevex.loop.viewmodels.BabyScheduleViewModel

@Composable
internal fun AddCustomWeightScheduleContent(
    babyScheduleViewModel: BabyScheduleViewModel,
    navController: NavHostController
) {
    // The reset runs on the shared instance after popping, because removing the back-stack entry
    // alone leaves the view model's state in place.
    AddCustomWeightSchedule(
        onBackClick =
            {
                navController.popBackStack()
                babyScheduleViewModel.resetAddCustomScheduleVariables()
            },
        babyScheduleViewModel = babyScheduleViewModel
    )
}
