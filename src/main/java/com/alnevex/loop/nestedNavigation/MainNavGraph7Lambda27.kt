/*
 * Shows the profile editing screen, passing the nav controller and image selection view model
 * through unchanged.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.settings.EditProfile
import com.alnevex.loop.viewmodels.SelectImageViewModel

/**
 * Content for the profile editing destination.
 */
@Composable
internal fun EditProfileContent(
    navController: NavHostController,
    imageViewModel: SelectImageViewModel
) {
         // EditProfile gets the controller itself, so it decides its own navigation.
         EditProfile(
            navController = navController,
            imageViewModel = imageViewModel
        )
}
