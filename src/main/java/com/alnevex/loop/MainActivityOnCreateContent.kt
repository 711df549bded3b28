package com.alnevex.loop

import androidx.compose.runtime.Composer
import com.alnevex.loop.nestedNavigation.RootNavGraph
import com.alnevex.loop.stepCount.HealthConnectManager

/**
 * Supplies the activity's whole screen tree. View models are read from the activity on each
 * composition, not captured when this object is built.
 */
internal class MainActivityOnCreateContent(
    private val activity: MainActivity,
    private val healthConnectManager: HealthConnectManager
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Nothing changed since the last composition: skip this group
        if ((changed and 0xb) == 2 && composer.skipping) {
            // Keeps this group's previous output instead of calling RootNavGraph again.
            composer.skipToGroupEnd()
        } else {
            // Argument order must match RootNavGraph's parameters exactly. The two permission
            // lambdas look up locationPermissionHandler only when they are invoked.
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
                activity.billingViewModel,
                composer,
                // Compose change/default flags for the call
                1227133440,
                1227133512,
                1226871368,
                584,
                0,
                0)
        }
    }
}
