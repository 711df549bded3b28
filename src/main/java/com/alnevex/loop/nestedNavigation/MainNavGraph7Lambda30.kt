/*
 * Shows the email editor with the controller, the settings view model and the premium flag from
 * the loop list view model.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.settings.EditEmail
import com.alnevex.loop.viewmodels.LoopListViewModel
import com.alnevex.loop.viewmodels.SettingsViewModel

@Composable
internal fun EditEmailContent(
    navController: NavHostController,
    settingsViewModel: SettingsViewModel,
    loopListViewModel: LoopListViewModel
) {
         // Collecting isLoopPremium as State makes the email editor recompose whenever the premium
         // flag changes.
         EditEmail(
            navController = navController,
            viewModel = settingsViewModel,
            isLoopPremium = loopListViewModel.isLoopPremium().collectAsState()
        )
}
