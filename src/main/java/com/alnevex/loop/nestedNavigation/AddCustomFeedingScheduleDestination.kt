package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

import com.alnevex.loop.screens.baby.babySchedule.AddCustomFeedingSchedule
import com.alnevex.loop.viewmodels.BabyScheduleViewModel

@Composable
internal fun AddCustomFeedingScheduleContent(
    babyScheduleViewModel: BabyScheduleViewModel,
    navController: NavHostController
) {
    // Only onBack pops the back stack. The schedule view model comes from the
    // caller and nothing here resets it, so its state outlives this entry.
    AddCustomFeedingSchedule(
        onAdd = {},
        onBack = {
            navController.popBackStack()
        },
        viewModel = babyScheduleViewModel
    )
}
