/*
 * Wires BabyScheduleGenerateScreen into navigation: back pops the stack, and the generated-details
 * action pushes the generated schedule details destination, with the schedule view model passed
 * through to the screen.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.baby.babySchedule.BabyScheduleGenerateScreen
import com.alnevex.loop.viewmodels.BabyScheduleViewModel

@Composable
internal fun BabyScheduleGenerateScreenContent(
    babyScheduleViewModel: BabyScheduleViewModel,
    navController: NavHostController
) {
    BabyScheduleGenerateScreen(
        onBack = {
            navController.popBackStack()
        },
        onAdd = {

        },
        onGeneratedScheduleDetailsScreen = {
            navController.navigate(NestedScreen.MainScreen.GeneratedScheduleDetailsScreen.route){
                // Single top keeps a second tap from stacking another details screen when that
                // destination is already on top.
                launchSingleTop = true
            }
        },
        babyScheduleViewModel = babyScheduleViewModel
    )
}
