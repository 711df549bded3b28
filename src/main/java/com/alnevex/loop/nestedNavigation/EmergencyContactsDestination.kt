package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.alnevex.loop.screens.EmergencyContacts
import com.alnevex.loop.viewmodels.LoopListViewModel
import com.alnevex.loop.viewmodels.LoopSafetyViewModel

object EmergencyContactsDestination {
    operator fun invoke(
        navController: NavHostController,
        loopSafetyViewModel: LoopSafetyViewModel,
        loopListViewModel: LoopListViewModel
    ): @Composable() (AnimatedContentScope.(NavBackStackEntry) -> Unit) {
        return {
            // collectAsState subscribes to isLoopPremium during composition. The State itself is
            // passed down rather than a snapshot, so the screen recomposes when the premium flag
            // changes.
            EmergencyContacts(
                navController = navController,
                loopSafetyViewModel = loopSafetyViewModel,
                isLoopPremium = loopListViewModel.isLoopPremium.collectAsState()
            )
        }
    }
}
