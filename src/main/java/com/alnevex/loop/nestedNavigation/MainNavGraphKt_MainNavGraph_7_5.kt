package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.SettingsScreen
import com.alnevex.loop.viewmodels.LoopListViewModel
import com.alnevex.loop.viewmodels.SettingsViewModel

/**
 * Content for the settings destination. Both view models are supplied by the caller rather than
 * created here, so SettingsScreen works on the caller's instances.
 */
internal class MainNavGraphKt_MainNavGraph_7_5(private val navController: NavHostController, private val settingViewModel: SettingsViewModel, private val loopListViewModel: LoopListViewModel) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
  override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
    SettingsScreen(viewModel = settingViewModel, loopListViewModel = loopListViewModel,
    	navController = navController, onLogout = { })
  }
}
