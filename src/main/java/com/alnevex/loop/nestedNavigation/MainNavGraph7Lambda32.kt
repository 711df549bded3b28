package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.settings.DeleteAccount
import com.alnevex.loop.viewmodels.SettingsViewModel

/**
 * Content for the account deletion destination, built from the controller and the settings view
 * model. The screen depends only on these two; leaving the main graph after a deletion is done by
 * the root graph, which watches successDeleteAccount.
 */
@Composable
internal fun DeleteAccountContent(
    navController: NavHostController,
    settingsViewModel: SettingsViewModel
) {
         DeleteAccount(
            navController = navController,
            viewModel = settingsViewModel,
            onAccountDeleteSuccess = {}
        )
}
