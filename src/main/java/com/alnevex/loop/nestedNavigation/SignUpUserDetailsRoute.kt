/*
 * Renders the user-details step of sign-up.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.signup.SignUpUserDetails
import com.alnevex.loop.viewmodels.SignUpViewModel

/**
 * Renders SignUpUserDetails with the graph's controller and SignUpViewModel.
 */
@Composable
internal fun SignUpUserDetailsContent(
    navController: NavHostController,
    signUpViewModel: SignUpViewModel
) {
    // The screen's parameter is named viewModel, not signUpViewModel, so this named argument must
    // match it.
    SignUpUserDetails(navController = navController, viewModel = signUpViewModel)
}
