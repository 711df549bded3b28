/*
 * Renders EditBabyScreen for its destination, passing the navigation controller and edit view
 * model positionally in that order, with no other logic.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.baby.EditBabyScreen
import com.alnevex.loop.viewmodels.EditBabyViewModel

@Composable
internal fun EditBabyScreenContent(
    navController: NavHostController,
    editBabyViewModel: EditBabyViewModel,
) {
        EditBabyScreen(navController, editBabyViewModel)
}
