package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.CreateLoop
import com.alnevex.loop.viewmodels.LoopListViewModel
import com.alnevex.loop.viewmodels.SelectImageViewModel
import com.alnevex.loop.viewmodels.SignUpViewModel

/**
 * Binds the create-loop route (of both graphs) to CreateLoop. The screen gets the same view model
 * instances the graph holds, so their state is shared. The main graph passes loopListViewModel, whose
 * loops are reloaded once a loop is created; the sign-in graph passes none.
 */
@Composable
internal fun CreateLoopContent(
    navController: NavHostController,
    imageViewModel: SelectImageViewModel,
    signUpViewModel: SignUpViewModel,
    loopListViewModel: LoopListViewModel? = null
) {
    CreateLoop(
        navController = navController,
        imageViewModel = imageViewModel,
        signUpViewModel = signUpViewModel,
        refreshLoopList = loopListViewModel?.let { viewModel -> { viewModel.getLoopsListAndSaveData(true) } }
    )
}
