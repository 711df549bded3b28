package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.LoopManagement
import com.alnevex.loop.viewmodels.LoopListViewModel

/**
 * The same LoopListViewModel drives the screen and supplies the premium flag, collected here as
 * State during composition.
 */
internal fun MainNavGraph7Lambda19(
  navController: NavHostController,
  loopListViewModel: LoopListViewModel
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {

      LoopManagement(
          navController = navController,
          viewModel = loopListViewModel,
          isUserPremium = loopListViewModel.isLoopPremium().collectAsState(),
      )

}
