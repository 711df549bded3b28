package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.ApplicationViewModel
import com.alnevex.loop.screens.places.AddParkingSpot
import com.alnevex.loop.viewmodels.AddParkingSpotViewModel

/**
 * Builds the destination content for AddParkingSpot. The back stack entry is unused, and the
 * caller passes in the view models, so their state outlives this destination.
 */
internal fun MainNavGraph7Lambda14(
  navController: NavHostController,
  addParkingSpotViewModel: AddParkingSpotViewModel,
  applicationViewModel: ApplicationViewModel
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {

      AddParkingSpot(
          navController = navController,
          viewModel = addParkingSpotViewModel,
          viewModel2 = applicationViewModel
      )

}
