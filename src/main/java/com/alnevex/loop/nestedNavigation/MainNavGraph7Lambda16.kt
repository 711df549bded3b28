/*
 * Shows the meetup notes step by handing the navigation controller and AddMeetupViewModel to
 * NewLoopMeetupNotes, keeping no state and only forwarding its arguments.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.places.NewLoopMeetupNotes
import com.alnevex.loop.viewmodels.AddMeetupViewModel

@Composable
internal fun NewLoopMeetupNotesContent(
  navController: NavHostController,
  addMeetupViewModel: AddMeetupViewModel
) {

      NewLoopMeetupNotes(
          navController = navController,
          viewModel = addMeetupViewModel
      )

}
