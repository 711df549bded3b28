/*
 * Forwards the add-place destination to AddPlaceScreen, passing the navigation controller and
 * AddPlaceViewModel through unchanged and keeping no state here.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

import com.alnevex.loop.ApplicationViewModel
import com.alnevex.loop.screens.places.AddPlaceScreen
import com.alnevex.loop.viewmodels.AddPlaceViewModel

@Composable
internal fun AddPlaceScreenContent(
    navController: NavHostController,
    addPlaceViewModel: AddPlaceViewModel,
    applicationViewModel: ApplicationViewModel
) {
        // The shared ApplicationViewModel fills the screen's locationViewModel parameter, so the
        // screen gets that shared instance rather than a separate one.
        AddPlaceScreen(
            navController = navController,
            addPlaceViewModel = addPlaceViewModel,
            locationViewModel = applicationViewModel,
        )
}
