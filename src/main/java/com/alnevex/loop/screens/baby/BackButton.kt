/*
 * Draws a back arrow icon button; a tap pops the current destination off the navigation back stack
 * and then calls the view model's clearSleepLogFields.
 */
package com.alnevex.loop.screens.baby

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.viewmodels.AddBabyLogViewModel

internal class BackButton(private val navController: NavHostController, private val addBabyLogViewModel: AddBabyLogViewModel) {
    @Composable
    operator fun invoke() {
        // Both calls run in one click handler, in this order: navigation first, then clearing the
        // fields.
        IconButton(onClick = { navController.popBackStack()
            addBabyLogViewModel.clearSleepLogFields() }) {
            // The tint comes from the current MaterialTheme colour scheme, so the arrow takes the
            // onSurface colour of whichever scheme is active.
            Icon(
                Icons.AutoMirrored.Outlined.ArrowBack,
                contentDescription = "Back",
                tint = MaterialTheme.colorScheme.onSurface
            )
        }
    }

}
