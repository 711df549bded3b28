package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.EditPlace
import com.alnevex.loop.viewmodels.GetAllPlacesViewModel
import com.alnevex.loop.viewmodels.LoopListViewModel

/**
 * The premium flag is collected during composition and passed as State, so EditPlace reads it when
 * it changes instead of keeping a fixed value.
 */
internal fun MainNavGraph7Lambda18(
  navController: NavHostController,
  getAllPlacesViewModel: GetAllPlacesViewModel,
  loopListViewModel: LoopListViewModel
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {

      EditPlace(
          navController = navController,
          viewModel = getAllPlacesViewModel,
          isUserPremium = loopListViewModel.isLoopPremium().collectAsState(),
      )
}
