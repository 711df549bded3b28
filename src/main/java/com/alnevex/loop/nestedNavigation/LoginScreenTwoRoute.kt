/*
 * Shows the second login screen; on success it records the post-login start destination, navigates
 * to main_graph while clearing the earlier back stack, then resets the login UI state.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.login.LoginScreenTwo
import com.alnevex.loop.viewmodels.LoginViewModel

@Composable
internal fun LoginTwoContent(
    navController: NavHostController,
    loginViewModel: LoginViewModel
) {
    LoginScreenTwo(
        navController = navController,
        loginViewModel = loginViewModel,
        userLoggedIn = {
            loginViewModel.setStartDestinationAfterSuccessfulLogin()
            navController.navigate("main_graph") {
                // Avoids stacking a second main_graph copy if one is already on top.
                launchSingleTop = true
                // Saved state is neither restored here nor kept for popped entries, so nothing
                // carries over.
                restoreState = false
                // Clear the back stack up to and including the graph's start destination
                popUpTo(navController.graph.findStartDestination().id) {
                    inclusive = true
                    saveState = false
                }
            }
            loginViewModel.resetLoginUiState()
        }
    )
}
