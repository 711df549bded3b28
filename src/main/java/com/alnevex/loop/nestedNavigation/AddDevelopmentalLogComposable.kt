/*
 * Connects AddDevelopmentalLogScreen to navigation and two view models: the log view model backs
 * the form, and the baby view model's refresh is handed over as the callback for after a log is
 * added.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.baby.AddDevelopmentalLogScreen
import com.alnevex.loop.viewmodels.AddBabyLogViewModel
import com.alnevex.loop.viewmodels.BabyViewModel

/**
 * Content of the add developmental log destination.
 */
@Composable
internal fun AddDevelopmentalLogScreenContent(
    navController: NavHostController,
    addBabyLogViewModel : AddBabyLogViewModel,
    babyViewModel : BabyViewModel
) {
        // The refresh sits inside a lambda, so it runs only when the screen calls it, not each
        // time this composable recomposes.
        AddDevelopmentalLogScreen(
            navController = navController,
            viewModel = addBabyLogViewModel,
            refreshDataAfterAddingLog = {
                babyViewModel.refreshBabyData()
            }
        )
}
