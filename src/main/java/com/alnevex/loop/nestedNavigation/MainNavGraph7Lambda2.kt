/*
 * Shows the places screen by forwarding the navigation controller, the places view model and the
 * loop list view model to PlacesScreen, with no state or logic of its own.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.places.PlacesScreen
import com.alnevex.loop.viewmodels.GetAllPlacesViewModel
import com.alnevex.loop.viewmodels.LoopListViewModel

@Composable
internal fun PlacesContent(
  navController: NavHostController,
  getAllPlacesViewModel: GetAllPlacesViewModel,
  loopListViewModel: LoopListViewModel
) {

      // Both view models come from the caller, so PlacesScreen works on whatever instances the
      // navigation graph supplies.
      PlacesScreen(
          navController = navController,
          placesViewModel = getAllPlacesViewModel,
          loopListViewModel = loopListViewModel
      )

}
