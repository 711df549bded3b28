/*
 * Hosts the location history map and links its profile action to the nanny details destination,
 * storing the chosen nanny in the shared NannyViewModel first so that destination can read it.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

import com.alnevex.loop.screens.LocationHistoryMap
import com.alnevex.loop.viewmodels.LocationHistoryViewModel
import com.alnevex.loop.viewmodels.NannyViewModel

@Composable
internal fun LocationHistoryMapContent(
    navController: NavHostController,
    locationHistoryViewModel: LocationHistoryViewModel,
    nannyViewModel: NannyViewModel
) {
    LocationHistoryMap(
        navController = navController,
        onNannyProfile = { nanny ->
            nanny?.let {
                // A null nanny keeps whatever selection was stored before, yet navigation still
                // happens.
                nannyViewModel.setSelectedNannyData(it)
            }
            navController.navigate(
                route = NestedScreen.MainScreen.NannyDetailsScreen.route
            ) {
                // This avoids stacking a second details entry when one is already on top.
                launchSingleTop = true
            }
        },
        viewModel = locationHistoryViewModel
    )
}
