package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.signup.SignUpOne
import com.alnevex.loop.viewmodels.SignUpViewModel

@Composable
internal fun SignUpOneContent(
    navController: NavHostController,
    signUpViewModel: SignUpViewModel
) {
    // The screen gets the graph's signUpViewModel; nothing is read from the back stack entry.
    SignUpOne(navController = navController, signUpViewModel = signUpViewModel)
}
