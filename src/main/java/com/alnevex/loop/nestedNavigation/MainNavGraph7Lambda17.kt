/*
 * Shows the meetup details step by forwarding the navigation controller and AddMeetupViewModel to
 * AddMeetupDetails, the same view model type the meetup notes step receives.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.places.AddMeetupDetails
import com.alnevex.loop.viewmodels.AddMeetupViewModel

@Composable
internal fun AddMeetupDetailsContent(
  navController: NavHostController,
  addMeetupViewModel: AddMeetupViewModel
) {

      AddMeetupDetails(
          navController = navController,
          addMeetupViewModel = addMeetupViewModel
      )

}
