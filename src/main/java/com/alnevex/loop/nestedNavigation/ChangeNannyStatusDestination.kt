package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavHostController

import com.alnevex.loop.ApplicationViewModel
import com.alnevex.loop.screens.nanny.ChangeNannyStatus
import com.alnevex.loop.viewmodels.DashboardViewModel
import com.alnevex.loop.viewmodels.LoopListViewModel
import com.alnevex.loop.viewmodels.NannyViewModel

@Composable
internal fun ChangeNannyStatusContent(
    navController: NavHostController,
    nannyViewModel: NannyViewModel,
    loopListViewModel: LoopListViewModel,
    dashboardViewModel: DashboardViewModel,
    applicationViewModel: ApplicationViewModel
) {
    // refreshEverything reloads dashboard members, the loop list, loop members, saved
    // places and nanny status, so a status change shows beyond this screen. isLoopPremium
    // is passed as State so premium changes are tracked.
    ChangeNannyStatus(
        navController = navController,
        viewModel = nannyViewModel,
        refreshEverything = {
            dashboardViewModel.refreshDashboardMembersData()
            loopListViewModel.getLoopsListAndSaveData(true)
            applicationViewModel.getLoopMembers()
            applicationViewModel.getSavedPlaces_2()
            nannyViewModel.getNannyStatus()
        },
        isLoopPremium = loopListViewModel.isLoopPremium.collectAsState()
    )
}
