/*
 * Shows the emergency contacts screen, pairing the safety view model with the premium flag read
 * from the loop list view model.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavHostController

import com.alnevex.loop.screens.EmergencyContacts
import com.alnevex.loop.viewmodels.LoopListViewModel
import com.alnevex.loop.viewmodels.LoopSafetyViewModel

@Composable
internal fun EmergencyContactsContent(
    navController: NavHostController,
    loopSafetyViewModel: LoopSafetyViewModel,
    loopListViewModel: LoopListViewModel
) {
    // collectAsState passes a State rather than a one-time value, so the screen recomposes
    // whenever isLoopPremium emits a new value.
    EmergencyContacts(
        navController = navController,
        viewModel = loopSafetyViewModel,
        isLoopPremium = loopListViewModel.isLoopPremium.collectAsState()
    )
}
