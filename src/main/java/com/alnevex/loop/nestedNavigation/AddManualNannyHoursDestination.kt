package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

import com.alnevex.loop.screens.nanny.AddManualNannyHoursScreen
import com.alnevex.loop.viewmodels.NannyViewModel

@Composable
internal fun AddManualNannyHoursContent(
    nannyViewModel: NannyViewModel,
    navController: NavHostController
) {
    // onBack only pops the back stack. The nanny view model passed in keeps its
    // state because nothing here resets it.
    AddManualNannyHoursScreen(
        onBack = {
            navController.popBackStack()
        },
        viewModel = nannyViewModel
    )
}
