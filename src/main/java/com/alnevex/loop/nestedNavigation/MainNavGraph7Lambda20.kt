package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.settings.EditLoop
import com.alnevex.loop.viewmodels.DashboardViewModel
import com.alnevex.loop.viewmodels.LoopListViewModel
import com.alnevex.loop.viewmodels.SelectImageViewModel

/**
 * After leaving a loop, the loop list is refetched with isForceRefresh so cached data is bypassed.
 * Then the dashboard member data is refreshed, so neither view keeps the old loop.
 */
internal fun MainNavGraph7Lambda20(
  navController: NavHostController,
  imageViewModel: SelectImageViewModel,
  loopListViewModel: LoopListViewModel,
  dashboardViewModel: DashboardViewModel
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {

      EditLoop(
          navController = navController,
          viewModel = imageViewModel,
          loopViewModel = loopListViewModel,
          onLeaveLoop = {
              loopListViewModel.getLoopsListAndSaveData(isForceRefresh = true)
              dashboardViewModel.refreshDashboardMembersData()
          },
      )

}
