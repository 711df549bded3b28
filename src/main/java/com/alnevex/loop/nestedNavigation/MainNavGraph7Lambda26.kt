package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.ApplicationViewModel
import com.alnevex.loop.screens.LocationRequestsList
import com.alnevex.loop.viewmodels.SettingsViewModel
import kotlin.jvm.functions.Function4

/**
 * Content for the location requests destination. It keeps the settings and application view models
 * it was built with, so every composition passes the same instances.
 */
internal class MainNavGraph7Lambda26(
    private val settingViewModel: SettingsViewModel,
    private val applicationViewModel: ApplicationViewModel,
    private val navController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(animatedcontentscope: AnimatedContentScope, navbackstackentry: NavBackStackEntry, composer: Composer, int: Int) {
         // Back pops one entry. If nothing can be popped, popBackStack returns false and the stack
         // stays as it is.
         LocationRequestsList(
            onNavigateBack = { navController.popBackStack() },
            settingViewModel = settingViewModel,
            applicationViewModel = applicationViewModel
        )
    }
}
