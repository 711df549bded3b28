/*
 * Forwards the add-meetup destination to AddMeetupScreen. It passes the navigation controller and
 * both ViewModels through unchanged, so this route keeps no state and adds no logic of its own.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

import com.alnevex.loop.ApplicationViewModel
import com.alnevex.loop.screens.places.AddMeetupScreen
import com.alnevex.loop.viewmodels.AddMeetupViewModel

@Composable
internal fun AddMeetupScreenContent(
    navController: NavHostController,
    addMeetupViewModel: AddMeetupViewModel,
    applicationViewModel: ApplicationViewModel
) {
        AddMeetupScreen(
            navController = navController,
            addMeetupViewModel = addMeetupViewModel,
            applicationViewModel = applicationViewModel,
        )
}
