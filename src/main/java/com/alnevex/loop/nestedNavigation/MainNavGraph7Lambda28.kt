package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.SmartNotification
import com.alnevex.loop.viewmodels.LoopListViewModel
import com.alnevex.loop.viewmodels.SettingsViewModel
import kotlin.jvm.functions.Function4

/**
 * Content for the smart notification destination, built from the controller and two view models.
 */
internal class MainNavGraph7Lambda28(
    private val navController: NavHostController,
    private val settingViewModel: SettingsViewModel,
    private val loopListViewModel: LoopListViewModel
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(animatedcontentscope: AnimatedContentScope, navbackstackentry: NavBackStackEntry, composer: Composer, int: Int) {
         // collectAsState with no initial value only accepts a StateFlow, so isLoopPremium must
         // return one. The screen gets a State that holds the latest premium flag.
         SmartNotification(
            navController = navController,
            settingViewModel = settingViewModel,
            isLoopPremium = loopListViewModel.isLoopPremium().collectAsState()
        )
    }
}
