package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.CreateLoop
import com.alnevex.loop.viewmodels.SelectImageViewModel
import com.alnevex.loop.viewmodels.SignUpViewModel

/**
 * Binds the create-loop route to CreateLoop. The screen gets the same view model instances this
 * wrapper was built with, so their state is shared.
 */
internal class CreateLoopComposable(
    private val navController: NavHostController,
    private val imageViewModel: SelectImageViewModel,
    private val signUpViewModel: SignUpViewModel
    ) {
    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
            CreateLoop(
                navController = navController,
                imageViewModel = imageViewModel,
                signUpViewModel = signUpViewModel
            )
        }
}
