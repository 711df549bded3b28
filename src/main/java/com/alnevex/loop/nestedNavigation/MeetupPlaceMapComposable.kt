/*
 * Binds the meetup place map route to MeetupPlaceMapScreen, passing the caller's
 * GetAllPlacesViewModel through unchanged under the parameter name placesViewModel.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.MeetupPlaceMapScreen
import com.alnevex.loop.viewmodels.GetAllPlacesViewModel

@Composable
internal fun MeetupPlaceMapScreenContent(
    navController: NavHostController,
    getAllPlacesViewModel: GetAllPlacesViewModel
    ) {
            MeetupPlaceMapScreen(
                navController = navController,
                placesViewModel = getAllPlacesViewModel
            )
}
