package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.settings.ChangePassword
import com.alnevex.loop.viewmodels.LoopListViewModel
import com.alnevex.loop.viewmodels.SettingsViewModel
import kotlin.jvm.functions.Function4

/**
 * Content for the password change destination, built from the controller and two view models.
 */
internal class MainNavGraph7Lambda31(
    private val navController: NavHostController,
    private val settingViewModel: SettingsViewModel,
    private val loopListViewModel: LoopListViewModel
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(animatedcontentscope: AnimatedContentScope, navbackstackentry: NavBackStackEntry, composer: Composer, int: Int) {
         // collectAsState here takes no initial value, so isLoopPremium has to be a StateFlow. The
         // screen gets a State holding its latest value.
         ChangePassword(
            navController = navController,
            settingViewModel = settingViewModel,
            isLoopPremium = loopListViewModel.isLoopPremium().collectAsState()
        )
    }
}
