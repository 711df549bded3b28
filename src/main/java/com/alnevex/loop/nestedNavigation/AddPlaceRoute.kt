package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.alnevex.loop.ApplicationViewModel
import com.alnevex.loop.screens.places.AddPlaceScreen
import com.alnevex.loop.viewmodels.AddPlaceViewModel

/**
 * Content for the add-place destination. No route arguments are read; the screen works only from
 * the shared addPlaceViewModel, applicationViewModel and navController.
 */
internal class AddPlaceRoute(
    private val navController: NavHostController,
    private val addPlaceViewModel: AddPlaceViewModel,
    private val applicationViewModel: ApplicationViewModel
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer?, Int, Unit> {
    override fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry,
        p3: Composer?,
        p4: Int
    ) {
        // The same ViewModel instances are handed over on every call, so form state in
        // addPlaceViewModel survives leaving and returning to this destination.
        AddPlaceScreen(
            navController = navController,
            addPlaceViewModel = addPlaceViewModel,
            applicationViewModel = applicationViewModel,
        )
    }
}
