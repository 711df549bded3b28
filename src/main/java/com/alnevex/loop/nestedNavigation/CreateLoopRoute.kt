/*
 * Adapts CreateLoop to a four-argument function of animation scope, back stack entry, composer and
 * int, so it can be passed where that function type is expected; only the three constructor values
 * reach the screen.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.CreateLoop
import com.alnevex.loop.viewmodels.SelectImageViewModel
import com.alnevex.loop.viewmodels.SignUpViewModel

internal class CreateLoopRoute(
    private val navController: NavHostController,
    private val imageViewModel: SelectImageViewModel,
    private val signUpViewModel: SignUpViewModel
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Reads neither the scope nor the back stack entry; composer and i pass unchanged to the
     * wrapped lambda.
     */
    override fun invoke(
        composable: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry,
        composer: Composer,
        i: Int
    ) {
        // Wraps the screen call in a tracked composable lambda under a fixed key, built anew on
        // each invoke.
        composableLambdaInstance(-1_852_315_002, true, @Composable {
            CreateLoop(
                navController = navController,
                imageViewModel = imageViewModel,
                signUpViewModel = signUpViewModel
            )
        }).invoke(composer, i)
    }

}
