package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.signup.SignUpSelectRole
import com.alnevex.loop.viewmodels.SignUpViewModel

/**
 * The screen receives only the controller and view model the graph passes.
 */
@Composable
internal fun SignUpSelectRoleContent(
    navController: NavHostController,
    signUpViewModel: SignUpViewModel
) {
    SignUpSelectRole(navController = navController, signUpViewModel = signUpViewModel)
}
