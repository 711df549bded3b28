/*
 * Hosts the screen for adding a baby, and its back action resets the view model's UI state and
 * then pops the entry.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

import com.alnevex.loop.screens.baby.AddNewBabyScreen
import com.alnevex.loop.viewmodels.AddNewBabyViewModel

@Composable
internal fun AddNewBabyScreenContent(
        addNewBabyViewModel: AddNewBabyViewModel,
        navController: NavHostController
) {
            // Here the reset runs before the pop, the reverse of the schedule destinations.
            AddNewBabyScreen(onBack = {
                addNewBabyViewModel.resetAddNewBabyUiState()
                navController.popBackStack()
            }, addNewBabyViewModel)
}
