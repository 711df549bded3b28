package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.AddEmergencyContact
import com.alnevex.loop.viewmodels.LoopSafetyViewModel

/**
 * Binds the add-emergency-contact route to its screen. The back stack entry is never read, so this
 * route takes no arguments.
 */
internal class AddEmergencyContactComposable(
    private val navController: NavHostController,
    private val loopSafetyViewModel: LoopSafetyViewModel
    ) {
    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
            AddEmergencyContact(
                navController = navController,
                loopSafetyViewModel = loopSafetyViewModel
            )
        }
}
