package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.baby.DevelopmentalLogScreen
import com.alnevex.loop.viewmodels.BabyViewModel

/**
 * Content for the developmental log destination.
 */
@Composable
internal fun DevelopmentalLogScreenContent(navController: NavHostController, babyViewModel: BabyViewModel) {
    // Every exit through the refresh callback calls refreshBabyData on the same BabyViewModel instance the
    // screen itself was given.
    DevelopmentalLogScreen(navController = navController, babyViewModel = babyViewModel, refreshBabyData = {
        babyViewModel.refreshBabyData()
    })
}
