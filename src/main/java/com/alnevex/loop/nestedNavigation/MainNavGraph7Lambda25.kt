/*
 * Shows the location sharing screen with the settings view model and a premium flag that is
 * collected from the loop list view model.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.LocationSharing
import com.alnevex.loop.viewmodels.LoopListViewModel
import com.alnevex.loop.viewmodels.SettingsViewModel

@Composable
internal fun LocationSharingContent(
  navController: NavHostController,
  settingsViewModel: SettingsViewModel,
  loopListViewModel: LoopListViewModel
) {

      // The collected State keeps LocationSharing in step with the premium flag, recomposing it
      // whenever isLoopPremium() emits a new value.
      LocationSharing(
          navController = navController,
          viewModel = settingsViewModel,
          isLoopPremium = loopListViewModel.isLoopPremium().collectAsState(),
      )

}
