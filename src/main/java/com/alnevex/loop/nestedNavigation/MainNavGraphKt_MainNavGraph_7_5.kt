/*
 * Hands the settings screen its two view models and the navigation controller, with userLoggedOut
 * given an empty lambda, so that callback does nothing here.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.SettingsScreen
import com.alnevex.loop.viewmodels.LoopListViewModel
import com.alnevex.loop.viewmodels.SettingsViewModel

@Composable
internal fun SettingsContent(
    navController: NavHostController,
    settingsViewModel: SettingsViewModel,
    loopListViewModel: LoopListViewModel
) {
    SettingsScreen(viewModel = settingsViewModel, loopListViewModel = loopListViewModel,
    	navController = navController, userLoggedOut = { })
}
