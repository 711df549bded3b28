/*
 * Hosts EditScheduleItemScreen with the schedule view model and a back action that pops the back
 * stack; no document id is passed here, only the view model.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.baby.babySchedule.EditScheduleItemScreen
import com.alnevex.loop.viewmodels.BabyScheduleViewModel

@Composable
internal fun EditScheduleItemScreenContent(
    babyScheduleViewModel: BabyScheduleViewModel,
    navController: NavHostController
) {
    EditScheduleItemScreen(
        viewModel = babyScheduleViewModel,
        onBack = {
            navController.popBackStack()
        }
    )
}
