package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.signup.SignUpUserDetails
import com.alnevex.loop.viewmodels.SignUpViewModel

/**
 * Captures one controller and one SignUpViewModel; each call of invoke renders SignUpUserDetails
 * with those same instances.
 */
internal class SignUpUserDetailsRoute(
    private val navController: NavHostController,
    private val signUpViewModel: SignUpViewModel
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        composable: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry,
        composer: Composer,
        i: Int
    ) {
        SignUpUserDetails(navController = navController, signUpViewModel = signUpViewModel)
    }

}
