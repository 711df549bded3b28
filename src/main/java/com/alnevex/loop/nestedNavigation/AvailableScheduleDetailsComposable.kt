/*
 * Maps each action of AvailableScheduleDetailsScreen to a navigation call: back pops the stack,
 * and the generate, add-custom, delay and edit actions each push their own destination. Every push
 * sets launchSingleTop, so a repeated tap while that destination is already on top does not stack
 * a second copy. Only the edit action calls into the schedule view model before navigating, asking
 * it for the item with the chosen document id.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.baby.babySchedule.AvailableScheduleDetailsScreen
import com.alnevex.loop.viewmodels.BabyScheduleViewModel

@Composable
internal fun AvailableScheduleDetailsScreenContent(
    babyScheduleViewModel: BabyScheduleViewModel,
    navController: NavHostController
) {
    AvailableScheduleDetailsScreen(
        onBack = {
            navController.popBackStack()
        },
        onGenerateUpdatedSchedule = {
            navController.navigate(NestedScreen.MainScreen.GeneratedScheduleDetailsScreen.route){
                launchSingleTop = true
            }
        },
        onAddFeedingSchedule = {
            navController.navigate(NestedScreen.MainScreen.AddCustomFeedingSchedule.route){
                launchSingleTop = true
            }
        },
        onAddSleepSchedule = {
            navController.navigate(NestedScreen.MainScreen.AddCustomSleepSchedule.route){
                launchSingleTop= true
            }
        },
        onAddDiaperSchedule = {
            navController.navigate(NestedScreen.MainScreen.AddCustomDiaperSchedule.route){
                launchSingleTop = true
            }
        },
        onAddWeightSchedule = {
            navController.navigate(NestedScreen.MainScreen.AddCustomWeightSchedule.route){
                launchSingleTop = true
            }
        },
        onAddDevelopmentalSchedule = {
                       navController.navigate(NestedScreen.MainScreen.AddCustomDevelopmentalSchedule.route){
                           launchSingleTop = true
                       }
        },

        onDelaySchedule = {
            navController.navigate(ScheduleDelayScreenRoute){
                // Delay and edit navigate by the ScheduleDelayScreenRoute and
                // EditScheduleItemScreenRoute values rather than a NestedScreen route, but keep
                // the same single-top rule.
                launchSingleTop = true
            }
        },
        onEditSchedule = {
            documentId ->
            babyScheduleViewModel.getEditScheduleItem(documentId = documentId)
            navController.navigate(EditScheduleItemScreenRoute){
                // getEditScheduleItem has already been called with the chosen id at this point, so
                // the view model is asked for the item before the edit destination opens.
                launchSingleTop = true
            }
        },
        babyScheduleViewModel = babyScheduleViewModel
    )
}
