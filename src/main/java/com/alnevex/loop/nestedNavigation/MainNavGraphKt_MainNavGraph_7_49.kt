package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.baby.FeedingLogScreen
import com.alnevex.loop.viewmodels.BabyViewModel

/**
 * Content for the feeding log destination.
 */
@Composable
internal fun FeedingLogScreenContent(navController: NavHostController, babyViewModel: BabyViewModel) {
    // Every exit through the refresh callback calls refreshBabyData on the same BabyViewModel instance the
    // screen itself uses.
    FeedingLogScreen(navController = navController, babyViewModel = babyViewModel, refreshBabyData = {
        babyViewModel.refreshBabyData()
    })
}
