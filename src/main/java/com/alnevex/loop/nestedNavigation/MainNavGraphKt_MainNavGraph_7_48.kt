package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.baby.BabyLogScreenV2
import com.alnevex.loop.viewmodels.BabyLogViewModel
import com.alnevex.loop.viewmodels.BabyScheduleViewModel
import com.alnevex.loop.viewmodels.BabyViewModel
import com.alnevex.loop.viewmodels.EditBabyViewModel

/**
 * Content for the baby log destination. All four view models come from the caller, and the back
 * stack entry is not read.
 */
internal class MainNavGraphKt_MainNavGraph_7_48(private val navController: NavHostController, private val babyViewModel: BabyViewModel, private val babyLogViewModel: BabyLogViewModel, private val babyScheduleViewModel: BabyScheduleViewModel, private val editBabyViewModel: EditBabyViewModel) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
  override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
    // Editing opens only after the chosen baby is stored in editBabyViewModel. The plain selection
    // callback stores it without navigating. launchSingleTop stops repeated taps from stacking
    // copies of one screen.
    BabyLogScreenV2(navController, viewModel = babyViewModel, dataViewModel = babyLogViewModel, scheduleViewModel = babyScheduleViewModel, onLoadBabyStatusClick = {
        babyScheduleViewModel.getBabyScheduleStatus()
    }, onRefreshData = {
        babyViewModel.refreshBabyData()
    }, onNavigateToEditBaby = { editBabyViewModel.setSelectedBabyData(it)
                             navController.navigate(NestedScreen.MainScreen.EditBabyScreen.route) { launchSingleTop=true } },
    onNavigateToSelectedBabyData={ editBabyViewModel.setSelectedBabyData(it) },
    navigateToScreen = { isGenerateSchedule ->
        if (isGenerateSchedule) {
            // true opens schedule generation, and false opens the available schedule details.
            navController.navigate(NestedScreen.MainScreen.BabyScheduleGenerateScreen.route) { launchSingleTop=true }
        }else{
            navController.navigate(NestedScreen.MainScreen.AvailableScheduleDetailsScreen.route) { launchSingleTop=true }
        }
    }
    )
  }
}
