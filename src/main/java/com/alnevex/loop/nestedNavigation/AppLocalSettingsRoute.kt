/*
 * Adapts the local settings screen to a navigation destination: the settings and application view
 * models pass through unchanged, and leaving the screen pops one entry off the controller's back
 * stack.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

import com.alnevex.loop.ApplicationViewModel
import com.alnevex.loop.screens.settings.AppLocalSettings
import com.alnevex.loop.viewmodels.SettingsViewModel

@Composable
internal fun AppLocalSettingsScreenContent(
    settingsViewModel: SettingsViewModel,
    applicationViewModel: ApplicationViewModel,
    navController: NavHostController
) {
    AppLocalSettings(
        onBack = { navController.popBackStack() },
        settingViewModel = settingsViewModel,
        applicationViewModel = applicationViewModel
    )
}
