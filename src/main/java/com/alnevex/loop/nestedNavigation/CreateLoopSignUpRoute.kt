package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.signup.CreateLoopSignUp
import com.alnevex.loop.viewmodels.SignUpViewModel

/**
 * The screen uses the graph's view model rather than one scoped to the back stack entry.
 */
@Composable
internal fun CreateLoopSignupContent(
    navController: NavHostController,
    signUpViewModel: SignUpViewModel
) {
    CreateLoopSignUp(
        navController = navController,
        signUpViewModel = signUpViewModel
    )
}
