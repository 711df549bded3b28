package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

import com.alnevex.loop.screens.todo.ToDoDetailsScreen
import com.alnevex.loop.viewmodels.ToDoViewModel

@Composable
internal fun TodoDetailsContent(
    navController: NavHostController,
    toDoViewModel: ToDoViewModel
) {
        ToDoDetailsScreen(
            navController = navController,
            todoViewModel = toDoViewModel
        )
}
