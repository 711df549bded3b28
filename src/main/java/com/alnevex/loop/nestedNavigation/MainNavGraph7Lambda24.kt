/*
 * Shows the account settings screen with the settings view model and a premium flag that is read
 * from the loop list view model during composition.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.settings.AccountSetting
import com.alnevex.loop.viewmodels.LoopListViewModel
import com.alnevex.loop.viewmodels.SettingsViewModel

@Composable
internal fun AccountSettingContent(
  navController: NavHostController,
  settingsViewModel: SettingsViewModel,
  loopListViewModel: LoopListViewModel
) {

      // Because the flag is collected as State rather than read once, AccountSetting recomposes
      // whenever the premium value emitted by isLoopPremium() changes.
      AccountSetting(
          navController = navController,
          viewModel = settingsViewModel,
          isLoopPremium = loopListViewModel.isLoopPremium().collectAsState(),
      )

}
