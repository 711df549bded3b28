package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.alnevex.loop.screens.baby.babySchedule.AddCustomFeedingSchedule
import com.alnevex.loop.viewmodels.BabyScheduleViewModel

object AddCustomFeedingScheduleDestination {
    operator fun invoke(
        babyScheduleViewModel: BabyScheduleViewModel,
        navController: NavHostController
    ): @Composable() (AnimatedContentScope.(NavBackStackEntry) -> Unit) {
        return {
            // Only onBackClickHome pops the back stack. The schedule view model comes from the
            // caller and nothing here resets it, so its state outlives this entry.
            AddCustomFeedingSchedule(
                onBackClick = {},
                onBackClickHome = {
                    navController.popBackStack()
                },
                babyScheduleViewModel = babyScheduleViewModel
            )
        }
    }
}
