package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.LocationSharing
import com.alnevex.loop.viewmodels.LoopListViewModel
import com.alnevex.loop.viewmodels.SettingsViewModel

/**
 * LocationSharing uses SettingsViewModel for its actions and receives the premium flag as State
 * collected from LoopListViewModel.
 */
internal fun MainNavGraph7Lambda25(
  navController: NavHostController,
  settingViewModel: SettingsViewModel,
  loopListViewModel: LoopListViewModel
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {

      LocationSharing(
          navController = navController,
          viewModel = settingViewModel,
          isUserPremium = loopListViewModel.isLoopPremium().collectAsState(),
      )

}
