/*
 * Shows the loop members screen by handing the navigation controller and
 * GenerateInviteCodeViewModel to GetPeopleInLoop, which receives it under the parameter name
 * viewModel.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.GetPeopleInLoop
import com.alnevex.loop.viewmodels.GenerateInviteCodeViewModel

@Composable
internal fun GetPeopleInLoopContent(
  navController: NavHostController,
  generateInviteCodeViewModel: GenerateInviteCodeViewModel
) {

      GetPeopleInLoop(
          navController = navController,
          viewModel = generateInviteCodeViewModel
      )

}
