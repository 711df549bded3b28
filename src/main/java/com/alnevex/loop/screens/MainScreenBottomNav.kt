/*
 * Wires the main screen's bottom bar to navigation. Each tab tap logs a screen view, then goes to
 * that tab's route unless it is already the current one. Navigation pops back to the graph's start
 * destination and uses single-top launch, so switching tabs does not pile up back-stack entries. A
 * FAB tap is only passed on to the caller as a request to open its sheet.
 */
package com.alnevex.loop.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import com.alnevex.loop.components.BottomNavBarM3
import com.alnevex.loop.nestedNavigation.NestedScreen
import com.alnevex.loop.viewmodels.DashboardViewModel

/**
 * currentScreen is captured from this call; a null value matches no route, so every tab then
 * navigates. The FAB only asks the caller to open the sheet; isFABBottomSheetOpen is not read here.
 */
@Composable
fun AnimatedVisibilityScope.BottomBarContent(
    screen: String?,
    isFABBottomSheetOpen: Boolean,
    onFABBottomSheetOpenChange: (Boolean) -> Unit,
    dashboardViewModel: DashboardViewModel,
    navController: NavHostController,
) {
    val currentScreen = screen
    // orEmpty gives the bar an empty string for a null screen, while the route checks below still
    // compare against the null value.
    BottomNavBarM3(
        currentDestination = currentScreen.orEmpty(),
        onDashboard = {
            dashboardViewModel.logScreenView("Dashboard")
            if (currentScreen != NestedScreen.MainScreen.Dashboard.route) {
                // The route check skips a needless navigate when the tab is already shown, but the
                // screen view is logged on every tap.
                navController.navigate(NestedScreen.MainScreen.Dashboard.route) {
                    // Entries above the start destination are cleared, so Back from any tab
                    // returns to the start rather than through earlier tabs.
                    popUpTo(navController.graph.findStartDestination().id)
                    // Single-top keeps a second copy of the route off the top of the stack if the
                    // check above lets a repeat through.
                    launchSingleTop = true
                }
            }
        },
        onPlaces = {
            dashboardViewModel.logScreenView("Places_Screen")
            if (currentScreen != NestedScreen.MainScreen.Places.route) {
                // Same pop-to-start and single-top rule as the Dashboard tab.
                navController.navigate(NestedScreen.MainScreen.Places.route) {
                    popUpTo(navController.graph.findStartDestination().id)
                    launchSingleTop = true
                }
            }
        },
        onTodo = {
            dashboardViewModel.logScreenView("Todo_Screen")
            if (currentScreen != NestedScreen.MainScreen.Todo.route) {
                // Same pop-to-start and single-top rule as the Dashboard tab.
                navController.navigate(NestedScreen.MainScreen.Todo.route) {
                    popUpTo(navController.graph.findStartDestination().id)
                    launchSingleTop = true
                }
            }
        },
        onChats = {
            dashboardViewModel.logScreenView("Chats_Screen")
            if (currentScreen != NestedScreen.MainScreen.Chats.route) {
                // Same pop-to-start and single-top rule as the Dashboard tab.
                navController.navigate(NestedScreen.MainScreen.Chats.route) {
                    popUpTo(navController.graph.findStartDestination().id)
                    launchSingleTop = true
                }
            }
        },
        onFabClick = remember(onFABBottomSheetOpenChange) {
            { onFABBottomSheetOpenChange(true) }
        }
    )
}
