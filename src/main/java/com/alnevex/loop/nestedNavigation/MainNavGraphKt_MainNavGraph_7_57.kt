package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.baby.AddWeightLogScreen
import com.alnevex.loop.viewmodels.AddBabyLogViewModel
import com.alnevex.loop.viewmodels.BabyViewModel

/**
 * The screen is given addBabyLogViewModel. babyViewModel is held only so that refreshBabyLogs can call
 * refreshBabyData on it, and the screen never receives it.
 */
@Composable
internal fun AddWeightLogScreenContent(navController: NavHostController, addBabyLogViewModel: AddBabyLogViewModel, babyViewModel: BabyViewModel) {
    AddWeightLogScreen(navController = navController, addBabyLogViewModel = addBabyLogViewModel, refreshBabyLogs = {
        babyViewModel.refreshBabyData()
    })
}
