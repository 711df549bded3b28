/*
 * Builds the activity's Compose content by passing the activity's view models, the health connect
 * manager and activity callbacks straight to RootNavGraph.
 */
package com.alnevex.loop

import androidx.compose.runtime.Composable
import com.alnevex.loop.nestedNavigation.RootNavGraph
import com.alnevex.loop.stepCount.HealthConnectManager

/**
 * Being composable, this must run inside a composition; it holds no state and reads each activity
 * property whenever it executes.
 */
@Composable
internal fun onCreateContent(
    activity: MainActivity,
    healthConnectManager: HealthConnectManager
) {
    // Arguments are positional, so their order must match RootNavGraph's parameters exactly; the
    // leading lambdas defer the permission check and service stop until invoked, and
    // openAppSettings is passed as a bound reference.
    RootNavGraph(
        { activity.locationPermissionHandler.checkAndRequestPermissions() },
        { activity.locationPermissionHandler.stopLocationService() },
        activity.loginViewModel,
        activity.dashboardViewModel,
        activity.settingsViewModel,
        activity.selectImageViewModel,
        activity.generateInviteCodeVIewModel,
        activity.getPlacesVIewModel,
        activity.addPlaceViewModel,
        activity.addParkingSpotViewModel,
        activity.addMeetupViewModel,
        activity.chatViewModel,
        activity.applicationViewModel,
        activity.locationHistoryViewModel,
        activity.loopsListViewModel,
        activity.loopSafetyViewModel,
        activity.getInALoopViewModel,
        activity.checkInViewModel,
        activity.signUpViewModel,
        activity.toDoViewModel,
        activity.babyViewModel,
        activity.addBabyLogViewModel,
        activity.editBabyViewModel,
        activity.aiViewModel,
        activity.nannyViewModel,
        activity::openAppSettings,
        healthConnectManager,
        activity.babyScheduleViewModel,
        activity.alnevexAiViewModel,
        activity.babyLogViewModel,
        activity.addNewBabyViewModel,
        activity.createTodoViewModel,
        activity.billingViewModel)
}
