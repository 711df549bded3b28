/*
 * Back button for the edit-baby screen that pops the navigation back stack and then calls
 * resetAllUpdateBabyData on the view model.
 */
package com.alnevex.loop.screens.baby

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.viewmodels.EditBabyViewModel

@Composable
internal fun EditBabyScreenNavigationIcon(
    navController: NavHostController,
    viewModel: EditBabyViewModel,
) {
        // The reset runs after popBackStack on every press of this button, with no confirmation
        // step in between.
        IconButton(
            onClick = {
                navController.popBackStack()
                viewModel.resetAllUpdateBabyData()
            },
        ) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) }
    }
