package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.settings.AccountSetting
import com.alnevex.loop.viewmodels.LoopListViewModel
import com.alnevex.loop.viewmodels.SettingsViewModel

/**
 * AccountSetting receives the premium flag as State, collected here while it is in composition.
 * Settings actions go through SettingsViewModel.
 */
internal fun MainNavGraph7Lambda24(
  navController: NavHostController,
  settingViewModel: SettingsViewModel,
  loopListViewModel: LoopListViewModel
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {

      AccountSetting(
          navController = navController,
          viewModel = settingViewModel,
          isUserPremium = loopListViewModel.isLoopPremium().collectAsState(),
      )

}
