/*
 * Adapts GetInALoop to a four-argument function of animation scope, back stack entry, composer and
 * int, forwarding the composer and int into a composable lambda that renders the screen with the
 * held controller and view model.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.GetInALoop
import com.alnevex.loop.viewmodels.GetInALoopViewModel

internal class GetInALoopRoute(
    private val navController: NavHostController,
    private val getInALoopViewModel: GetInALoopViewModel
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * The scope and back stack entry are ignored, so route arguments never reach the screen.
     */
    override fun invoke(
        composable: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry,
        composer: Composer,
        i: Int
    ) {
        composableLambdaInstance(1_073_910_264, true, @Composable {
            GetInALoop(navController = navController, getInALoopViewModel = getInALoopViewModel)
        }).invoke(composer, i)
    }

}
