package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.baby.AddDevelopmentalLogScreen
import com.alnevex.loop.viewmodels.AddBabyLogViewModel
import com.alnevex.loop.viewmodels.BabyViewModel

/**
 * Serves as a navigation destination's content lambda. The AnimatedContentScope receiver arrives
 * as invoke's first argument.
 */
class AddDevelopmentalLogComposable(
    private val navController: NavHostController,
    private val addBabyLogViewModel : AddBabyLogViewModel,
    private val babyViewModel : BabyViewModel
) : @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The refresh lambda lets the screen reload baby data without taking BabyViewModel itself.
        AddDevelopmentalLogScreen(
            navController = navController,
            viewModel = addBabyLogViewModel,
            refreshDataAfterAddingLog = {
                babyViewModel.refreshBabyData()
            }
        )
    }

}
