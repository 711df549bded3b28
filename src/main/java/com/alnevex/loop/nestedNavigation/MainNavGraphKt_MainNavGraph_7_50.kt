package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.baby.DiaperLogScreen
import com.alnevex.loop.viewmodels.BabyViewModel

/**
 * Content for the diaper log destination.
 */
internal class MainNavGraphKt_MainNavGraph_7_50(private val navController: NavHostController, private val babyViewModel: BabyViewModel) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
  override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
    // Every exit through onBack calls refreshBabyData on the same BabyViewModel instance the
    // screen itself was given.
    DiaperLogScreen(navController = navController, viewModel = babyViewModel, onBack = {
        babyViewModel.refreshBabyData()
    })
  }
}
