package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.baby.AddDiaperLogScreen
import com.alnevex.loop.viewmodels.AddBabyLogViewModel
import com.alnevex.loop.viewmodels.BabyViewModel

/**
 * The screen is given addBabyLogViewModel. babyViewModel is held only so that onBack can call
 * refreshBabyData on it, and the screen never receives it.
 */
internal class MainNavGraphKt_MainNavGraph_7_55(private val navController: NavHostController, private val addBabyLogViewModel: AddBabyLogViewModel, private val babyViewModel: BabyViewModel) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
  override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
    AddDiaperLogScreen(navController = navController, viewModel = addBabyLogViewModel, onBack = {
        babyViewModel.refreshBabyData()
    })
  }
}
