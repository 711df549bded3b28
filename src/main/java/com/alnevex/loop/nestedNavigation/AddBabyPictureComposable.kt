/*
 * Wraps AddBabyPictureScreen for its destination, passing the edit view model through and turning
 * the screen's back request into a pop of the navigation back stack.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.baby.AddBabyPictureScreen
import com.alnevex.loop.viewmodels.EditBabyViewModel

@Composable
internal fun AddBabyPictureScreenContent(
    editBabyViewModel: EditBabyViewModel,
    navController: NavHostController
) {
        AddBabyPictureScreen(
            onBack ={
                navController.popBackStack()
            },
            viewModel = editBabyViewModel
        )
}
