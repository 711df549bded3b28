package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.settings.DeleteAccount
import com.alnevex.loop.viewmodels.SettingsViewModel
import kotlin.jvm.functions.Function4

/**
 * Content for the account deletion destination, built from the controller and the settings view
 * model.
 */
internal class MainNavGraph7Lambda32(
    private val navController: NavHostController,
    private val settingViewModel: SettingsViewModel
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    /**
     * None of the four invoke arguments are used. The screen depends only on the captured fields.
     */
    override fun invoke(animatedcontentscope: AnimatedContentScope, navbackstackentry: NavBackStackEntry, composer: Composer, int: Int) {
         DeleteAccount(
            navController = navController,
            settingViewModel = settingViewModel,
            onLoginNavigation = {}
        )
    }
}
