package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.settings.DeleteLoopMembers
import com.alnevex.loop.viewmodels.LoopListViewModel
import com.alnevex.loop.viewmodels.SettingsViewModel

/**
 * DeleteLoopMembers gets the premium flag as State collected from LoopListViewModel, so
 * recomposition picks up changes to that flag.
 */
internal fun MainNavGraph7Lambda23(
  navController: NavHostController,
  settingViewModel: SettingsViewModel,
  loopListViewModel: LoopListViewModel
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {

      DeleteLoopMembers(
          navController = navController,
          viewModel = settingViewModel,
          isUserPremium = loopListViewModel.isLoopPremium().collectAsState(),
      )


}
