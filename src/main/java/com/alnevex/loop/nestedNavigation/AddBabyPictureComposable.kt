package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.baby.AddBabyPictureScreen
import com.alnevex.loop.viewmodels.EditBabyViewModel

class AddBabyPictureComposable(
    private val editBabyViewModel: EditBabyViewModel,
    private val navController: NavHostController
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Back only pops this entry. Picture state stays in EditBabyViewModel, so a screen below
        // that shares the instance still sees it.
        AddBabyPictureScreen(
            karaBackClicked ={
                navController.popBackStack()
            },
            viewModel = editBabyViewModel
        )
    }
}
