/*
 * Shows the feedback screen with the controller, the settings view model and the premium flag from
 * the loop list view model.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.FeedbackScreen
import com.alnevex.loop.viewmodels.LoopListViewModel
import com.alnevex.loop.viewmodels.SettingsViewModel

@Composable
internal fun FeedbackScreenContent(
    navController: NavHostController,
    settingsViewModel: SettingsViewModel,
    loopListViewModel: LoopListViewModel
) {
         // Collecting isLoopPremium here means a change to the premium flag recomposes the
         // feedback screen.
         FeedbackScreen(
            navController = navController,
            viewModel = settingsViewModel,
            isLoopPremium = loopListViewModel.isLoopPremium().collectAsState()
        )
}
