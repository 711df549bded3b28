package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.NewLoopMeetupNotes
import com.alnevex.loop.viewmodels.AddMeetupViewModel

/**
 * Builds NewLoopMeetupNotes content. The AddMeetupViewModel comes from the caller, so it is not
 * scoped to this back stack entry.
 */
internal fun MainNavGraph7Lambda16(
  navController: NavHostController,
  addMeetupViewModel: AddMeetupViewModel
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {

      NewLoopMeetupNotes(
          navController = navController,
          viewModel = addMeetupViewModel
      )

}
