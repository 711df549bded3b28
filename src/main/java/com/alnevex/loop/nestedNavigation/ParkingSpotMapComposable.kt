package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.ParkingSpotMapScreen
import com.alnevex.loop.viewmodels.GetAllPlacesViewModel

/**
 * Binds the parking map route to its screen. It takes a GetAllPlacesViewModel, as the meetup map
 * route does, and reads no route arguments.
 */
internal class ParkingSpotMapComposable(
    private val navController: NavHostController,
    private val getAllPlacesViewModel: GetAllPlacesViewModel
    ) {
    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
            ParkingSpotMapScreen(
                navController = navController,
                getAllPlacesViewModel = getAllPlacesViewModel
            )
        }
}
