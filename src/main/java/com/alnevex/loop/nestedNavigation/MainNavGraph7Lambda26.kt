package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.ApplicationViewModel
import com.alnevex.loop.screens.LocationRequestsList
import com.alnevex.loop.viewmodels.SettingsViewModel

/**
 * Content for the location requests destination. It is handed the settings and application view
 * models by the nav graph, so every composition passes the same instances.
 */
@Composable
internal fun LocationRequestsListContent(
    settingsViewModel: SettingsViewModel,
    applicationViewModel: ApplicationViewModel,
    navController: NavHostController
) {
     // Back pops one entry. If nothing can be popped, popBackStack returns false and the stack
     // stays as it is.
     LocationRequestsList(
        onBack = { navController.popBackStack() },
        viewModel = settingsViewModel,
        locationViewModel = applicationViewModel
    )
}
