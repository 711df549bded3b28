package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.baby.AddBabyScreen
import com.alnevex.loop.viewmodels.AddBabyLogViewModel

/**
 * Screen state lives in the supplied AddBabyLogViewModel, so it outlives recomposition and is
 * shared with any destination handed the same instance.
 */
class AddBabyComposable(
    private val navController: NavHostController,
    private val addBabyLogViewModel : AddBabyLogViewModel
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit{
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        AddBabyScreen(
            navController = navController,
            viewModel = addBabyLogViewModel
        )
    }
}
