/*
 * Binds the parking spot map route to ParkingSpotMapScreen, passing the caller's
 * GetAllPlacesViewModel through unchanged as its viewModel parameter.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.ParkingSpotMapScreen
import com.alnevex.loop.viewmodels.GetAllPlacesViewModel

@Composable
internal fun ParkingSpotMapScreenContent(
    navController: NavHostController,
    getAllPlacesViewModel: GetAllPlacesViewModel
    ) {
            ParkingSpotMapScreen(
                navController = navController,
                viewModel = getAllPlacesViewModel
            )
}
