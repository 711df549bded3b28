/*
 * Renders the first login screen, forwarding the caller's controller and view model unchanged.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.login.LoginScreenOne
import com.alnevex.loop.viewmodels.LoginViewModel

/**
 * Only navController and loginViewModel reach the screen.
 */
@Composable
internal fun LoginOneContent(
    navController: NavHostController,
    loginViewModel: LoginViewModel
) {
    // No route arguments are read here.
    LoginScreenOne(navController = navController, loginViewModel = loginViewModel)
}
