package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.alnevex.loop.ApplicationViewModel
import com.alnevex.loop.screens.settings.AppLocalSettings
import com.alnevex.loop.viewmodels.SettingsViewModel

/**
 * Both view models are passed in, so this screen works on the caller's instances rather than ones
 * scoped to this entry.
 */
internal fun appLocalSettingsRoute(
    settingViewModel: SettingsViewModel,
    applicationViewModel: ApplicationViewModel,
    navController: NavHostController
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    AppLocalSettings(
        onBack = { navController.popBackStack() },
        settingViewModel = settingViewModel,
        applicationViewModel = applicationViewModel
    )
}
