package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.signup.SignUpJoinOrCreateLoop
import com.alnevex.loop.viewmodels.SignUpViewModel

internal class SignUpJoinOrCreateLoopRoute(
    private val navController: NavHostController,
    private val signUpViewModel: SignUpViewModel
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Passing the constructor's signUpViewModel lets this step see what earlier sign-up
        // screens stored, provided every route gets one instance.
        SignUpJoinOrCreateLoop(navController = navController, signUpViewModel = signUpViewModel)
    }
}
