package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.alnevex.loop.screens.todo.ToDoDetailsScreen
import com.alnevex.loop.viewmodels.ToDoViewModel

internal class ToDoDetailsRoute(
    private val navController: NavHostController,
    private val toDoViewModel: ToDoViewModel
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer?, Int, Unit> {
    override fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry,
        p3: Composer?,
        p4: Int
    ) {
        ToDoDetailsScreen(
            navController = navController,
            toDoViewModel = toDoViewModel
        )
    }
}
