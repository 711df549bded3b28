/*
 * Binds the add-emergency-contact route to AddEmergencyContact, passing the caller's navigation
 * controller and safety view model through unchanged, so the screen shares the graph's instance.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.AddEmergencyContact
import com.alnevex.loop.viewmodels.LoopSafetyViewModel

@Composable
internal fun AddEmergencyContactContent(
    navController: NavHostController,
    loopSafetyViewModel: LoopSafetyViewModel
) {
    AddEmergencyContact(
        navController = navController,
        viewModel = loopSafetyViewModel
    )
}
