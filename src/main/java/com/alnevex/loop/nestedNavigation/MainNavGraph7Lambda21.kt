/*
 * Shows the admin status screen by forwarding the navigation controller and SettingsViewModel to
 * ChangeAdminStatus; the argument name there is settingViewModel, without the s.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.settings.ChangeAdminStatus
import com.alnevex.loop.viewmodels.SettingsViewModel

@Composable
internal fun ChangeAdminStatusContent(
  navController: NavHostController,
  settingsViewModel: SettingsViewModel
) {

      ChangeAdminStatus(
          navController = navController,
          settingViewModel = settingsViewModel
      )

}
