/*
 * Shows the password change screen with the controller, the settings view model and the premium
 * flag from the loop list view model.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.settings.ChangePassword
import com.alnevex.loop.viewmodels.LoopListViewModel
import com.alnevex.loop.viewmodels.SettingsViewModel

@Composable
internal fun ChangePasswordContent(
    navController: NavHostController,
    settingsViewModel: SettingsViewModel,
    loopListViewModel: LoopListViewModel
) {
         // The premium StateFlow is collected as State, so this screen recomposes whenever the
         // flag changes.
         ChangePassword(
            navController = navController,
            viewModel = settingsViewModel,
            isLoopPremium = loopListViewModel.isLoopPremium().collectAsState()
        )
}
