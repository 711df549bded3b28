package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.signup.SignUpJoinedLoopWelcome
import com.alnevex.loop.viewmodels.SignUpViewModel

/**
 * Every call passes the graph's SignUpViewModel, so state it holds carries across visits rather
 * than being scoped to the back stack entry.
 */
@Composable
internal fun SignUpJoinedLoopWelcomeContent(
    navController: NavHostController,
    signUpViewModel: SignUpViewModel
) {
    SignUpJoinedLoopWelcome(navController = navController, signUpViewModel = signUpViewModel)
}
