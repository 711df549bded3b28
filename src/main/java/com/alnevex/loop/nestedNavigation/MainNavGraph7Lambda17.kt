package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.places.AddMeetupDetails
import com.alnevex.loop.viewmodels.AddMeetupViewModel

/**
 * Shares the AddMeetupViewModel passed to the meetup notes destination, so both screens work on
 * one meetup draft.
 */
internal fun MainNavGraph7Lambda17(
  navController: NavHostController,
  addMeetupViewModel: AddMeetupViewModel
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {

      AddMeetupDetails(
          navController = navController,
          viewModel = addMeetupViewModel
      )

}
