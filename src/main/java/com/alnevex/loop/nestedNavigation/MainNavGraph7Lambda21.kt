package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.settings.ChangeAdminStatus
import com.alnevex.loop.viewmodels.SettingsViewModel

/**
 * Builds ChangeAdminStatus content with the caller's SettingsViewModel. The back stack entry's
 * arguments are not read.
 */
internal fun MainNavGraph7Lambda21(
  navController: NavHostController,
  settingViewModel: SettingsViewModel
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {

      ChangeAdminStatus(
          navController = navController,
          viewModel = settingViewModel
      )

}
