/*
 * Binds the baby log screen to its view models and routes. Schedule status and data refreshes go
 * to babyScheduleViewModel and babyViewModel. Both the edit and add-picture actions store the
 * chosen baby data in editBabyViewModel, and only the edit action then navigates.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.baby.BabyLogScreenV2
import com.alnevex.loop.viewmodels.BabyLogViewModel
import com.alnevex.loop.viewmodels.BabyScheduleViewModel
import com.alnevex.loop.viewmodels.BabyViewModel
import com.alnevex.loop.viewmodels.EditBabyViewModel

@Composable
internal fun BabyLogScreenV2Content(navController: NavHostController, babyViewModel: BabyViewModel, babyLogViewModel: BabyLogViewModel, babyScheduleViewModel: BabyScheduleViewModel, editBabyViewModel: EditBabyViewModel) {
    BabyLogScreenV2(navController, babyViewModel = babyViewModel, babyLogViewModel = babyLogViewModel, babyScheduleViewModel = babyScheduleViewModel, getSchedulesData = {
        babyScheduleViewModel.getBabyScheduleStatus()
    }, onRefresh = {
        babyViewModel.refreshBabyData()
    }, onEditBaby = { editBabyViewModel.setSelectedBabyData(it)
                             navController.navigate(NestedScreen.MainScreen.EditBabyScreen.route) { launchSingleTop=true } },
    onAddPic={ editBabyViewModel.setSelectedBabyData(it) },
    onBabySchedule = { isGenerateSchedule ->
        if (isGenerateSchedule) {
            // A true flag opens the schedule generation route and false opens the available
            // schedule details route; launchSingleTop keeps a repeat tap from stacking a second
            // copy.
            navController.navigate(NestedScreen.MainScreen.BabyScheduleGenerateScreen.route) { launchSingleTop=true }
        }else{
            navController.navigate(NestedScreen.MainScreen.AvailableScheduleDetailsScreen.route) { launchSingleTop=true }
        }
    }
    )
}
