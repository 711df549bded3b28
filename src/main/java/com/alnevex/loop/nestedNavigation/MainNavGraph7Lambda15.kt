package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.places.AddParkingSpotDetails
import com.alnevex.loop.viewmodels.AddParkingSpotViewModel

/**
 * Takes the same AddParkingSpotViewModel the caller gives the AddParkingSpot destination, so
 * details entered here share that view model's state.
 */
internal fun MainNavGraph7Lambda15(
  navController: NavHostController,
  addParkingSpotViewModel: AddParkingSpotViewModel
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {

      AddParkingSpotDetails(
          navController = navController,
          viewModel = addParkingSpotViewModel
      )

}
