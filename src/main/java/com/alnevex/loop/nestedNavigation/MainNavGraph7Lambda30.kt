package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.settings.EditEmail
import com.alnevex.loop.viewmodels.LoopListViewModel
import com.alnevex.loop.viewmodels.SettingsViewModel
import kotlin.jvm.functions.Function4

/**
 * Content for the email editing destination, built from the controller and two view models.
 */
internal class MainNavGraph7Lambda30(
    private val navController: NavHostController,
    private val settingViewModel: SettingsViewModel,
    private val loopListViewModel: LoopListViewModel
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(animatedcontentscope: AnimatedContentScope, navbackstackentry: NavBackStackEntry, composer: Composer, int: Int) {
         // Because no initial value is given, isLoopPremium must return a StateFlow. The screen
         // receives a State that follows the premium flag.
         EditEmail(
            navController = navController,
            settingViewModel = settingViewModel,
            isLoopPremium = loopListViewModel.isLoopPremium().collectAsState()
        )
    }
}
