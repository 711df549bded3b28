package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.settings.EditLoop
import com.alnevex.loop.viewmodels.DashboardViewModel
import com.alnevex.loop.viewmodels.LoopListViewModel
import com.alnevex.loop.viewmodels.SelectImageViewModel

/**
 * After leaving a loop, the loop list is refetched with forceRefresh so cached data is bypassed.
 * Then the dashboard member data is refreshed, so neither view keeps the old loop.
 */
@Composable
internal fun EditLoopContent(
  navController: NavHostController,
  imageViewModel: SelectImageViewModel,
  loopListViewModel: LoopListViewModel,
  dashboardViewModel: DashboardViewModel
) {

      EditLoop(
          navController = navController,
          imageViewModel = imageViewModel,
          loopListViewModel = loopListViewModel,
          refreshData = {
              loopListViewModel.getLoopsListAndSaveData(forceRefresh = true)
              dashboardViewModel.refreshDashboardMembersData()
          },
      )

}
