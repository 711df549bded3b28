package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.CreateLoop
import com.alnevex.loop.viewmodels.SelectImageViewModel
import com.alnevex.loop.viewmodels.SignUpViewModel

/**
 * Binds the create-loop route (of both graphs) to CreateLoop. The screen gets the same view model
 * instances the graph holds, so their state is shared.
 */
@Composable
internal fun CreateLoopContent(
    navController: NavHostController,
    imageViewModel: SelectImageViewModel,
    signUpViewModel: SignUpViewModel
) {
    CreateLoop(
        navController = navController,
        imageViewModel = imageViewModel,
        signUpViewModel = signUpViewModel
    )
}
