/*
 * Shows the add-parking-spot screen by passing the navigation controller and both view models
 * straight to AddParkingSpot, without holding any state of its own.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.ApplicationViewModel
import com.alnevex.loop.screens.places.AddParkingSpot
import com.alnevex.loop.viewmodels.AddParkingSpotViewModel

@Composable
internal fun AddParkingSpotContent(
  navController: NavHostController,
  addParkingSpotViewModel: AddParkingSpotViewModel,
  applicationViewModel: ApplicationViewModel
) {

      // The application view model fills the screen's location view model slot.
      AddParkingSpot(
          navController = navController,
          viewModel = addParkingSpotViewModel,
          locationViewModel = applicationViewModel
      )

}
