package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.baby.EditBabyScreen
import com.alnevex.loop.viewmodels.EditBabyViewModel

class EditBabyComposable(
    val navController: NavHostController,
    val editBabyViewModel: EditBabyViewModel,
) : @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Arguments are positional, so their order must match EditBabyScreen's parameters:
        // controller first, then view model.
        EditBabyScreen(navController, editBabyViewModel)
    }
}
