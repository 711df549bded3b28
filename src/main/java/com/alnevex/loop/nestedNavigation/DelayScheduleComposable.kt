package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.baby.babySchedule.DelayScheduleScreen
import com.alnevex.loop.viewmodels.BabyScheduleViewModel

class DelayScheduleComposable(
    private val babyScheduleViewModel: BabyScheduleViewModel,
    private val navController: NavHostController
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Back only pops this entry. Delay state stays in the passed BabyScheduleViewModel, which
        // other schedule screens see when given the same instance.
        DelayScheduleScreen(
            onBackClick = {
                navController.popBackStack()
            },
            viewModel = babyScheduleViewModel
        )
    }
}
