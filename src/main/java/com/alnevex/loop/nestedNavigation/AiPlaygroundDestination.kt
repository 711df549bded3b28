/*
 * Forwards the navigation controller and both view models to the AI playground screen unchanged,
 * adding no back handling of its own.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

import com.alnevex.loop.ApplicationViewModel
import com.alnevex.loop.screens.AiPlayground
import com.alnevex.loop.viewmodels.AiViewModel

@Composable
internal fun AiPlaygroundContent(
    navController: NavHostController, aiViewModel: AiViewModel,
    applicationViewModel: ApplicationViewModel
) {
            // The screen receives navController itself, so any back or onward navigation is
            // handled inside it.
            AiPlayground(
                navController = navController, aiViewModel = aiViewModel,
                viewModel = applicationViewModel
            )
}
