/*
 * Binds the baby log route to BabyLogScreen and turns its callbacks into view model calls and
 * navigation. Editing a baby and adding a picture both first store the chosen baby in
 * editBabyViewModel, so whatever screen reads it next finds that baby there; adding a picture does
 * nothing more and does not navigate. The schedule callback picks one of two routes from its flag.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.data.BabyMemberDataModel
import com.alnevex.loop.screens.baby.BabyLogScreen
import com.alnevex.loop.viewmodels.BabyScheduleViewModel
import com.alnevex.loop.viewmodels.BabyViewModel
import com.alnevex.loop.viewmodels.EditBabyViewModel

@Composable
internal fun BabyLogScreenContent(
    navController: NavHostController,
    babyViewModel: BabyViewModel,
    babyScheduleViewModel: BabyScheduleViewModel,
    editBabyViewModel: EditBabyViewModel
) {
            BabyLogScreen(
                navController = navController,
                babyViewModel = babyViewModel,
                babyScheduleViewModel = babyScheduleViewModel,
                getSchedulesData = { babyScheduleViewModel.getBabyScheduleStatus() },
                onRefresh = { babyViewModel.refreshBabyData() },
                onEditBaby = { selectedBaby: BabyMemberDataModel ->
                    editBabyViewModel.setSelectedBabyData(selectedBaby)
                    navController.navigate(NestedScreen.MainScreen.EditBabyScreen.route) {
                        // launchSingleTop stops a repeated tap from pushing a second copy of the
                        // edit screen when it is already on top.
                        launchSingleTop = true
                    }

                },
                onAddPic = { selectedBaby: BabyMemberDataModel ->
                    editBabyViewModel.setSelectedBabyData(selectedBaby)
                },
                onBabySchedule = { isLoading ->
                    if (isLoading) {
                        // A true flag goes to BabyScheduleGenerateScreen, a false one to
                        // AvailableScheduleDetailsScreen; both use single-top navigation.
                        navController.navigate(NestedScreen.MainScreen.BabyScheduleGenerateScreen.route) {
                            launchSingleTop = true
                        }
                    } else {
                        navController.navigate(NestedScreen.MainScreen.AvailableScheduleDetailsScreen.route) {
                            launchSingleTop = true
                        }
                    }
                }
            )
}
