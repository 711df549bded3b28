/*
 * Hosts the add-baby destination by handing the caller's navigation controller and log view model
 * straight to AddBabyScreen, adding no state or behavior of its own.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.baby.AddBabyScreen
import com.alnevex.loop.viewmodels.AddBabyLogViewModel

@Composable
internal fun AddBabyScreenContent(
    navController: NavHostController,
    addBabyLogViewModel : AddBabyLogViewModel
) {
        AddBabyScreen(
            navController = navController,
            viewModel = addBabyLogViewModel
        )
}
