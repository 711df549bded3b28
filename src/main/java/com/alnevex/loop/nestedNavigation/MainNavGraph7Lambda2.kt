package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.places.PlacesScreen
import com.alnevex.loop.viewmodels.GetAllPlacesViewModel
import com.alnevex.loop.viewmodels.LoopListViewModel

/**
 * Both view models go straight to PlacesScreen. The back stack entry carries no arguments that are
 * read here.
 */
internal fun MainNavGraph7Lambda2(
  navController: NavHostController,
  getAllPlacesViewModel: GetAllPlacesViewModel,
  loopListViewModel: LoopListViewModel
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {

      PlacesScreen(
          navController = navController,
          getAllPlacesViewModel = getAllPlacesViewModel,
          loopListViewModel = loopListViewModel
      )

}
