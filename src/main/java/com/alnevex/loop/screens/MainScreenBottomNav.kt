package com.alnevex.loop.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import com.alnevex.loop.components.BottomNavBarM3
import com.alnevex.loop.nestedNavigation.NestedScreen
import com.alnevex.loop.viewmodels.DashboardViewModel
import kotlin.Unit

/**
 * currentScreen is captured from this call; a null value matches no route, so every tab then
 * navigates.
 */
@Composable
fun MainScreenBottomNav(
    currentScreen: String?,
    openFABBottomSheet: MutableState<Boolean>,
    dashboardViewModel: DashboardViewModel,
    navController: NavHostController,
): @Composable (AnimatedVisibilityScope.() -> Unit) = {
    BottomNavBarM3(
        currentScreen = currentScreen,
        navigateToDashboard = {
            dashboardViewModel.logScreenView("Dashboard")
            if (currentScreen != NestedScreen.MainScreen.Dashboard.route) {
                // Logging runs before the check above, so re-tapping the current tab still logs a
                // view.
                navController.navigate(NestedScreen.MainScreen.Dashboard.route) {
                    // Pops everything above the start destination, so tabs never stack and Back
                    // from any tab lands there.
                    popUpTo(navController.graph.findStartDestination().id)
                    // Stops a second copy of a route being pushed when it is already on top.
                    launchSingleTop = true
                }
            }
        },
        navigateToPlaces = {
            dashboardViewModel.logScreenView("Places_Screen")
            if (currentScreen != NestedScreen.MainScreen.Places.route) {
                // Same back-stack rules as Dashboard.
                navController.navigate(NestedScreen.MainScreen.Places.route) {
                    popUpTo(navController.graph.findStartDestination().id)
                    launchSingleTop = true
                }
            }
        },
        navigateToTodo = {
            dashboardViewModel.logScreenView("Todo_Screen")
            if (currentScreen != NestedScreen.MainScreen.Todo.route) {
                navController.navigate(NestedScreen.MainScreen.Todo.route) {
                    popUpTo(navController.graph.findStartDestination().id)
                    launchSingleTop = true
                }
            }
        },
        navigateToChats = {
            dashboardViewModel.logScreenView("Chats_Screen")
            if (currentScreen != NestedScreen.MainScreen.Chats.route) {
                navController.navigate(NestedScreen.MainScreen.Chats.route) {
                    popUpTo(navController.graph.findStartDestination().id)
                    launchSingleTop = true
                }
            }
        },
        onFabClick = remember(openFABBottomSheet) {
            { openFABBottomSheet.value = true }
        }
    )
}
