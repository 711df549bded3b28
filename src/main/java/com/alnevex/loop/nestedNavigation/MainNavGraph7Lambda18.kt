/*
 * Shows the place editing screen, passing the places view model and navigation controller through
 * and adding a premium flag taken from the loop list view model.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.EditPlace
import com.alnevex.loop.viewmodels.GetAllPlacesViewModel
import com.alnevex.loop.viewmodels.LoopListViewModel

@Composable
internal fun EditPlaceContent(
  navController: NavHostController,
  getAllPlacesViewModel: GetAllPlacesViewModel,
  loopListViewModel: LoopListViewModel
) {

      // The premium flag is collected into Compose State while composing, so EditPlace recomposes
      // each time isLoopPremium() emits a new value.
      EditPlace(
          navController = navController,
          placesViewModel = getAllPlacesViewModel,
          isLoopPremium = loopListViewModel.isLoopPremium().collectAsState(),
      )
}
