/*
 * Hosts the screen for manual hours requests, sharing the given NannyViewModel and popping the
 * back stack when the screen asks to go back.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

import com.alnevex.loop.screens.nanny.NannyManualHoursRequests
import com.alnevex.loop.viewmodels.NannyViewModel

@Composable
internal fun NannyManualHoursRequestsContent(
    nannyViewModel: NannyViewModel,
    navController: NavHostController
) {
    NannyManualHoursRequests(
        onBack = { navController.popBackStack() },
        viewModel = nannyViewModel
    )
}
