package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.FeedbackScreen
import com.alnevex.loop.viewmodels.LoopListViewModel
import com.alnevex.loop.viewmodels.SettingsViewModel
import kotlin.jvm.functions.Function4

/**
 * Content for the feedback destination, built from the controller and two view models.
 */
internal class MainNavGraph7Lambda33(
    private val navController: NavHostController,
    private val settingViewModel: SettingsViewModel,
    private val loopListViewModel: LoopListViewModel
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(animatedcontentscope: AnimatedContentScope, navbackstackentry: NavBackStackEntry, composer: Composer, int: Int) {
         // With no initial value, collectAsState requires isLoopPremium to return a StateFlow. The
         // screen receives a State that holds the current premium flag.
         FeedbackScreen(
            navController = navController,
            settingViewModel = settingViewModel,
            isLoopPremium = loopListViewModel.isLoopPremium().collectAsState()
        )
    }
}
