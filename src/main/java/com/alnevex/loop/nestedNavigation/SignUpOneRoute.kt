package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.signup.SignUpOne
import com.alnevex.loop.viewmodels.SignUpViewModel

internal class SignUpOneRoute(
    private val navController: NavHostController,
    private val signUpViewModel: SignUpViewModel
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        composable: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry,
        composer: Composer,
        i: Int
    ) {
        // The screen gets the constructor's signUpViewModel; nothing is read from
        // navBackStackEntry or the AnimatedContentScope.
        SignUpOne(navController = navController, signUpViewModel = signUpViewModel)
    }

}
