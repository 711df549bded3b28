package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.signup.SignUpSelectRole
import com.alnevex.loop.viewmodels.SignUpViewModel

internal class SignUpSelectRoleRoute(
    private val navController: NavHostController,
    private val signUpViewModel: SignUpViewModel
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * invoke ignores its scope, back stack entry and Int; the screen receives only the controller
     * and view model captured at construction.
     */
    override fun invoke(
        composable: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry,
        composer: Composer,
        i: Int
    ) {
        SignUpSelectRole(navController = navController, signUpViewModel = signUpViewModel)
    }

}
