package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.login.LoginScreenOne
import com.alnevex.loop.viewmodels.LoginViewModel

internal class LoginScreenOneRoute(
    private val navController: NavHostController,
    private val loginViewModel: LoginViewModel
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Only navController and loginViewModel reach the screen; the animation scope, back stack
     * entry and Int parameter go unused.
     */
    override fun invoke(
        composable: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry,
        composer: Composer,
        i: Int
    ) {
        LoginScreenOne(navController = navController, loginViewModel = loginViewModel)
    }

}
