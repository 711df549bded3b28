package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.signup.SignUpLoopMembers
import com.alnevex.loop.viewmodels.SignUpViewModel

@Composable
internal fun SignUpLoopMembersContent(
    navController: NavHostController,
    signUpViewModel: SignUpViewModel
) {
    // No route arguments are read, so anything this screen needs must already be held by
    // signUpViewModel.
    SignUpLoopMembers(navController = navController, signUpViewModel = signUpViewModel)
}
