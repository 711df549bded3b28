package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.signup.SignUpLoopMembers
import com.alnevex.loop.viewmodels.SignUpViewModel

internal class SignUpLoopMembersRoute(
    private val navController: NavHostController,
    private val signUpViewModel: SignUpViewModel
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        composable: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry,
        composer: Composer,
        i: Int
    ) {
        // No route arguments are read from navBackStackEntry, so anything this screen needs must
        // already be held by signUpViewModel.
        SignUpLoopMembers(navController = navController, signUpViewModel = signUpViewModel)
    }

}
