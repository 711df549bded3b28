package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.alnevex.loop.screens.baby.AddNewBabyScreen
import com.alnevex.loop.viewmodels.AddNewBabyViewModel

object AddNewBabyDestination {
    operator fun invoke(
        addNewBabyViewModel: AddNewBabyViewModel,
        navController: NavHostController
    ): @Composable() (AnimatedContentScope.(NavBackStackEntry) -> Unit) {
        return {
            // Back resets the add-baby UI state before popping, so the view model passed in does
            // not carry this visit's state into the next one.
            AddNewBabyScreen(onBackClick = {
                addNewBabyViewModel.resetAddNewBabyUiState()
                navController.popBackStack()
            }, addNewBabyViewModel)
        }
    }
}
