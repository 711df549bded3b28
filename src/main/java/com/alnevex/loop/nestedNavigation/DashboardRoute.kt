/*
 * Builds the dashboard destination by turning the navigation controller and the shared ViewModels
 * into plain callbacks and handing them to DashboardScreen. Four callbacks go to other main
 * screens with popUpTo(0), and the add-baby callback uses the same options. Selecting a baby
 * instead first loads the chosen baby into four ViewModels and then navigates without popping. The
 * timer and permission callbacks log a button event through DashboardViewModel before they act. No
 * state is kept here; everything lives in the objects passed in.
 */
package com.alnevex.loop.nestedNavigation

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

import com.alnevex.loop.ApplicationViewModel
import com.alnevex.loop.data.BabyMemberDataModel
import com.alnevex.loop.screens.DashboardScreen
import com.alnevex.loop.viewmodels.AddBabyLogViewModel
import com.alnevex.loop.viewmodels.BabyLogViewModel
import com.alnevex.loop.viewmodels.BabyScheduleViewModel
import com.alnevex.loop.viewmodels.BabyViewModel
import com.alnevex.loop.viewmodels.DashboardViewModel
import com.alnevex.loop.viewmodels.LocationHistoryViewModel
import com.alnevex.loop.viewmodels.LoopListViewModel
import com.alnevex.loop.viewmodels.NannyViewModel

/**
 * Content for the dashboard destination. All screen state comes from the ViewModels and callbacks
 * passed in. The NavBackStackEntry is not read, so this destination takes no route
 * arguments.
 */
@Composable
internal fun DashboardContent(
    mapView: @Composable () -> Unit,
    dashboardViewModel: DashboardViewModel,
    applicationViewModel: ApplicationViewModel,
    locationHistoryViewModel: LocationHistoryViewModel,
    loopListViewModel: LoopListViewModel,
    nannyViewModel: NannyViewModel,
    navController: NavHostController,
    babyLogViewModel: BabyLogViewModel,
    context: Context,
    babyViewModel: BabyViewModel,
    addBabyLogViewModel: AddBabyLogViewModel,
    babyScheduleViewModel: BabyScheduleViewModel,
    openPermissionDialog: () -> Unit,
) {
    // The navigation and timer callbacks below are built fresh on every composition, and each one
    // closes over the same navController and ViewModels.
    val toPersonInLoop = {
        navController.navigate(NestedScreen.MainScreen.GetPeopleInLoop.route) {
            popUpTo(0) // clear backstack
            // launchSingleTop stops a repeated tap from stacking a second copy when the target is
            // already on top.
            launchSingleTop = true
        }
    }

    val toLocationHistoryMap = {
        navController.navigate(NestedScreen.MainScreen.LocationHistoryMap.route) {
            popUpTo(0) // clear backstack
            launchSingleTop = true
        }
    }

    val toMembershipAlertScreen = {
        navController.navigate(NestedScreen.MainScreen.MembershipAlertScreen.route) {
            popUpTo(0) // clear backstack
            launchSingleTop = true
        }
    }

    val toCheckIn = {
        navController.navigate(NestedScreen.MainScreen.CheckInScreen.route) {
            // Uses the same pop-and-single-top options as the three routes above, without the
            // inline note.
            popUpTo(0)
            launchSingleTop = true
        }
    }

    // Loads the chosen baby into the log, baby, add-log and schedule ViewModels before navigating,
    // so those values are already set when BabyLogScreen is composed.
    val onBabySelected = { babyId: String, baby: BabyMemberDataModel ->
        babyLogViewModel.setAndGetBabyData(context, babyId, baby)
        babyViewModel.getBabyData(babyId, baby)
        addBabyLogViewModel.setSelectedBabyData(baby)
        babyScheduleViewModel.setBabyData(baby)
        navController.navigate(NestedScreen.MainScreen.BabyLogScreen.route) {
            // Unlike the dashboard's other exits, no popUpTo is given here, so the dashboard stays
            // on the back stack beneath the log screen.
            launchSingleTop = true
        }
    }

    // Targets AddNewBabyScreenRoute, a route value outside NestedScreen.MainScreen, with the same
    // pop and single-top options as the dashboard's other exits.
    val onAddNewBaby = {
        navController.navigate(AddNewBabyScreenRoute) {
            popUpTo(0)
            launchSingleTop = true
        }
    }

    // The event is logged before the timer call, so the click is recorded even if startTimer
    // throws. lat and long arrive as strings and are passed on as they are.
    val onStartTimer = { timerStartTime: Long, lat: String, long: String ->
        dashboardViewModel.logButtonClick("start_timer_button", "dashboard_screen")
        nannyViewModel.startTimer(
            timerStartTime,
            lat,
            long
        )
    }

    // Mirrors onStartTimer but logs a stop_timer_button event. Both callbacks use the
    // dashboard_screen label and take their arguments in the same order: start time, lat, long.
    val onStopTimer = { timerStartTime: Long, lat: String, long: String ->
        dashboardViewModel.logButtonClick("stop_timer_button", "dashboard_screen")
        nannyViewModel.stopTimer(
            timerStartTime,
            lat,
            long
        )
    }

    // openPermissionDialog is wrapped inline so the click is logged first and the caller's handler
    // runs second. Every other callback is passed exactly as built above.
    DashboardScreen(
        mapView = mapView,
        viewModel = dashboardViewModel,
        locationViewModel = applicationViewModel,
        locationHistoryViewModel = locationHistoryViewModel,
        loopListViewModel = loopListViewModel,
        nannyViewModel = nannyViewModel,
        onAddNewMember = toPersonInLoop,
        onOpenLocationHistoryMap = toLocationHistoryMap,
        onMembershipAlertScreen = toMembershipAlertScreen,
        onCheckInScreen = toCheckIn,
        navigateToBabyLogScreen = onBabySelected,
        onAddBaby = onAddNewBaby,
        onStartTimer = onStartTimer,
        onStopTimer = onStopTimer,
        openPermissionDialog = {
            dashboardViewModel.logButtonClick(
                "open_permission_dialog",
                "dashboard_screen"
            )
            openPermissionDialog()
        },
    )
}
