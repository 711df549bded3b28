package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.signup.SignUpJoinedLoopWelcome
import com.alnevex.loop.viewmodels.SignUpViewModel

/**
 * Every invocation passes the same SignUpViewModel captured here, so state it holds carries across
 * visits rather than being scoped to the back stack entry.
 */
internal class SignUpJoinedLoopWelcomeRoute(
    private val navController: NavHostController,
    private val signUpViewModel: SignUpViewModel
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        composable: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry,
        composer: Composer,
        i: Int
    ) {
        SignUpJoinedLoopWelcome(navController = navController, signUpViewModel = signUpViewModel)
    }

}
