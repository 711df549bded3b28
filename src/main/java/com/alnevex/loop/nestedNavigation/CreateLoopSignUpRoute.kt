package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.signup.CreateLoopSignUp
import com.alnevex.loop.viewmodels.SignUpViewModel

internal class CreateLoopSignUpRoute(
    private val navController: NavHostController,
    private val signUpViewModel: SignUpViewModel
) {

    /**
     * Parameters mirror the composable() content lambda; the screen uses the constructor's view
     * model rather than one scoped to backStackEntry.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        CreateLoopSignUp(
            navController = navController,
            signUpViewModel = signUpViewModel
        )
    }
}
