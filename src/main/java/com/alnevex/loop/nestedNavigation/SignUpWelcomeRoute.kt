package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.signup.SignUpWelcomeScreen
import com.alnevex.loop.viewmodels.SignUpViewModel

/**
 * State kept in signUpViewModel lasts as long as the caller holds that instance.
 */
@Composable
internal fun SignUpWelcomeScreenContent(
    navController: NavHostController,
    signUpViewModel: SignUpViewModel
) {
    SignUpWelcomeScreen(navController = navController, signUpViewModel = signUpViewModel)
}
