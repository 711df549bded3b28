package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.signup.SignUpJoinOrCreateLoop
import com.alnevex.loop.viewmodels.SignUpViewModel

@Composable
internal fun SignUpJoinOrCreateLoopContent(
    navController: NavHostController,
    signUpViewModel: SignUpViewModel
) {
    // Passing the graph's signUpViewModel lets this step see what earlier sign-up screens
    // stored, provided every route gets one instance.
    SignUpJoinOrCreateLoop(navController = navController, viewModel = signUpViewModel)
}
