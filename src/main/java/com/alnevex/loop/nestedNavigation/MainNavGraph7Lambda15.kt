/*
 * Shows the parking spot details step by forwarding the navigation controller and view model to
 * AddParkingSpotDetails. If the caller passes the same AddParkingSpotViewModel instance given to
 * AddParkingSpotContent, both steps work on one view model.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.places.AddParkingSpotDetails
import com.alnevex.loop.viewmodels.AddParkingSpotViewModel

@Composable
internal fun AddParkingSpotDetailsContent(
  navController: NavHostController,
  addParkingSpotViewModel: AddParkingSpotViewModel
) {

      AddParkingSpotDetails(
          navController = navController,
          viewModel = addParkingSpotViewModel
      )

}
