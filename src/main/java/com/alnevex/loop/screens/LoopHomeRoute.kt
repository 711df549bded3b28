package com.alnevex.loop.screens

import androidx.navigation.NavHostController
import com.alnevex.loop.nestedNavigation.NestedScreen

/**
 * Where a screen hosted in either graph goes once the user is in a loop: the dashboard when this
 * controller's graph holds it (the main graph), else the root graph's "main_graph", since the
 * sign-in graph has no dashboard.
 */
internal fun NavHostController.loopHomeRoute(): String =
    if (graph.findNode(NestedScreen.MainScreen.Dashboard.route) != null) {
        NestedScreen.MainScreen.Dashboard.route
    } else {
        "main_graph"
    }
