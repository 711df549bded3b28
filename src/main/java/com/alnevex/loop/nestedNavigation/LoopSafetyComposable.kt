/*
 * Renders the LoopSafety screen for its destination, forwarding the navigation controller and
 * safety view model unchanged and adding no callbacks or state of its own.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.loopSafety.LoopSafety
import com.alnevex.loop.viewmodels.LoopSafetyViewModel

@Composable
internal fun LoopSafetyContent(
    navController: NavHostController,
    loopSafetyViewModel: LoopSafetyViewModel
) {
    LoopSafety(
        navController = navController,
        loopSafetyViewModel = loopSafetyViewModel
    )
}
