package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.loopSafety.LoopSafety
import com.alnevex.loop.viewmodels.LoopSafetyViewModel

/**
 * The view model is passed in, not created here, so LoopSafety keeps its state across
 * recompositions of this destination.
 */
class LoopSafetyComposable(
    private val navController: NavHostController,
    private val loopSafetyViewModel: LoopSafetyViewModel
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        LoopSafety(
            navController = navController,
            viewModel = loopSafetyViewModel
        )
    }
}
