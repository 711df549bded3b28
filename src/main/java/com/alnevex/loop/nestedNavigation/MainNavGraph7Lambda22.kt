package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.GetPeopleInLoop
import com.alnevex.loop.viewmodels.GenerateInviteCodeViewModel

/**
 * Builds GetPeopleInLoop content around the caller's GenerateInviteCodeViewModel. The back stack
 * entry is not read.
 */
internal fun MainNavGraph7Lambda22(
  navController: NavHostController,
  generateInviteCodeViewModel: GenerateInviteCodeViewModel
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {

      GetPeopleInLoop(
          navController = navController,
          viewModel = generateInviteCodeViewModel
      )

}
