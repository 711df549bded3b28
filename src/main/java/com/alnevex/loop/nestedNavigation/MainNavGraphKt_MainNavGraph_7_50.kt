package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.baby.DiaperLogScreen
import com.alnevex.loop.viewmodels.BabyViewModel

/**
 * Content for the diaper log destination.
 */
@Composable
internal fun DiaperLogScreenContent(navController: NavHostController, babyViewModel: BabyViewModel) {
    // Every exit through the refresh callback calls refreshBabyData on the same BabyViewModel instance the
    // screen itself was given.
    DiaperLogScreen(navController = navController, babyViewModel = babyViewModel, refreshBabyData = {
        babyViewModel.refreshBabyData()
    })
}
