package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.baby.AddFeedingScreen
import com.alnevex.loop.viewmodels.BabyViewModel

/**
 * Content for the add feeding destination.
 */
@Composable
internal fun AddFeedingScreenContent(navController: NavHostController, babyViewModel: BabyViewModel) {
    // Every exit through the refresh callback calls refreshBabyData on the same BabyViewModel instance the
    // screen itself was given.
    AddFeedingScreen(navController = navController, babyViewModel = babyViewModel, refreshBabyLogs = {
        babyViewModel.refreshBabyData()
    })
}
