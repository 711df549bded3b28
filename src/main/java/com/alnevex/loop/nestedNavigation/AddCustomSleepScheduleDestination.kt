package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.alnevex.loop.screens.baby.babySchedule.AddCustomSleepSchedule
import com.alnevex.loop.viewmodels.BabyScheduleViewModel

object AddCustomSleepScheduleDestination {
    operator fun invoke(
        babyScheduleViewModel: BabyScheduleViewModel,
        navController: NavHostController
    ): @Composable() (AnimatedContentScope.(NavBackStackEntry) -> Unit) {
        return {
            // Back pops first and then clears the custom schedule variables on the caller's view
            // model, so the next custom schedule screen starts without these values.
            AddCustomSleepSchedule(
                onBackClick =
                    {
                        navController.popBackStack()
                        babyScheduleViewModel.resetAddCustomScheduleVariables()
                    },
                babyScheduleViewModel = babyScheduleViewModel
            )
        }
    }
}
