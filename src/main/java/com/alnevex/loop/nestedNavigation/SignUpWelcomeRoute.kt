package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.signup.SignUpWelcomeScreen
import com.alnevex.loop.viewmodels.SignUpViewModel

internal class SignUpWelcomeRoute(
    private val navController: NavHostController,
    private val signUpViewModel: SignUpViewModel
)
{
    /**
     * Same shape as the composable() content lambda; state kept in signUpViewModel lasts as long
     * as the caller holds that instance.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        SignUpWelcomeScreen(navController = navController, signUpViewModel = signUpViewModel)
    }
}
