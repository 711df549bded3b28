/*
 * Shows the smart notification screen with the controller, the settings view model and a premium
 * flag taken from the loop list view model.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.SmartNotification
import com.alnevex.loop.viewmodels.LoopListViewModel
import com.alnevex.loop.viewmodels.SettingsViewModel

@Composable
internal fun SmartNotificationContent(
    navController: NavHostController,
    settingsViewModel: SettingsViewModel,
    loopListViewModel: LoopListViewModel
) {
         // collectAsState reads the StateFlow from isLoopPremium as State, so a flag change
         // recomposes the screen.
         SmartNotification(
            navController = navController,
            settingsViewModel = settingsViewModel,
            isLoopPremium = loopListViewModel.isLoopPremium().collectAsState()
        )
}
