package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.baby.babySchedule.EditScheduleItemScreen
import com.alnevex.loop.viewmodels.BabyScheduleViewModel

class EditScheduleItemComposable(
    val babyScheduleViewModel: BabyScheduleViewModel,
    val navController: NavHostController
) : @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The item shown comes from whatever getEditScheduleItem selected on this
        // BabyScheduleViewModel. Back only pops, returning to the schedule details.
        EditScheduleItemScreen(
            viewModel = babyScheduleViewModel,
            onBackClick = {
                navController.popBackStack()
            }
        )
    }
}
