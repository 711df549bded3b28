package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.MeetupPlaceMapScreen
import com.alnevex.loop.viewmodels.GetAllPlacesViewModel

/**
 * Binds the meetup map route to its screen. It takes a GetAllPlacesViewModel, as the parking map
 * route does, and reads no route arguments.
 */
internal class MeetupPlaceMapComposable(
    private val navController: NavHostController,
    private val getAllPlacesViewModel: GetAllPlacesViewModel
    ) {
    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
            MeetupPlaceMapScreen(
                navController = navController,
                getAllPlacesViewModel = getAllPlacesViewModel
            )
        }
}
