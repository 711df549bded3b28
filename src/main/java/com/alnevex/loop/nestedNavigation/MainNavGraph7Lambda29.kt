/*
 * Shows the phone number editor with the controller, the settings view model and the premium flag
 * from the loop list view model.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.EditPhoneNumber
import com.alnevex.loop.viewmodels.LoopListViewModel
import com.alnevex.loop.viewmodels.SettingsViewModel

@Composable
internal fun EditPhoneNumberContent(
    navController: NavHostController,
    settingsViewModel: SettingsViewModel,
    loopListViewModel: LoopListViewModel
) {
         // isLoopPremium is collected as State here, so the editor recomposes whenever the premium
         // flag changes.
         EditPhoneNumber(
            navController = navController,
            viewModel = settingsViewModel,
            isLoopPremium = loopListViewModel.isLoopPremium().collectAsState()
        )
}
