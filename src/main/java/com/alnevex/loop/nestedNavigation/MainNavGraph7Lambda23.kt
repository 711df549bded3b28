/*
 * Shows the member removal screen, passing the settings view model through and adding a premium
 * flag collected from the loop list view model.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.settings.DeleteLoopMembers
import com.alnevex.loop.viewmodels.LoopListViewModel
import com.alnevex.loop.viewmodels.SettingsViewModel

@Composable
internal fun DeleteLoopMembersContent(
  navController: NavHostController,
  settingsViewModel: SettingsViewModel,
  loopListViewModel: LoopListViewModel
) {

      // collectAsState turns the premium flag into Compose State, so DeleteLoopMembers recomposes
      // whenever isLoopPremium() emits a different value.
      DeleteLoopMembers(
          navController = navController,
          viewModel = settingsViewModel,
          isLoopPremium = loopListViewModel.isLoopPremium().collectAsState(),
      )

}
