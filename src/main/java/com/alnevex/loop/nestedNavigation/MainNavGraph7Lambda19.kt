/*
 * Shows the loop management screen, giving it the loop list view model both directly and as the
 * source of its collected premium flag.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.LoopManagement
import com.alnevex.loop.viewmodels.LoopListViewModel

@Composable
internal fun LoopManagementContent(
  navController: NavHostController,
  loopListViewModel: LoopListViewModel
) {

      // collectAsState subscribes during composition, so the screen recomposes when the premium
      // value from the same view model changes.
      LoopManagement(
          navController = navController,
          loopListViewModel = loopListViewModel,
          isLoopPremium = loopListViewModel.isLoopPremium().collectAsState(),
      )

}
