package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.EditPhoneNumber
import com.alnevex.loop.viewmodels.LoopListViewModel
import com.alnevex.loop.viewmodels.SettingsViewModel
import kotlin.jvm.functions.Function4

/**
 * Content for the phone number editing destination, built from the controller and two view models.
 */
internal class MainNavGraph7Lambda29(
    private val navController: NavHostController,
    private val settingViewModel: SettingsViewModel,
    private val loopListViewModel: LoopListViewModel
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(animatedcontentscope: AnimatedContentScope, navbackstackentry: NavBackStackEntry, composer: Composer, int: Int) {
         // collectAsState without an initial value needs a StateFlow from isLoopPremium. The
         // screen reads its current premium value through the returned State.
         EditPhoneNumber(
            navController = navController,
            settingViewModel = settingViewModel,
            isLoopPremium = loopListViewModel.isLoopPremium().collectAsState()
        )
    }
}
