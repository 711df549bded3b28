package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.todo.TodoScreen
import com.alnevex.loop.viewmodels.CreateTodoViewModel
import com.alnevex.loop.viewmodels.LoopListViewModel
import com.alnevex.loop.viewmodels.ToDoViewModel

@Composable
internal fun TodoContent(
    navController: NavHostController,
    toDoViewModel: ToDoViewModel,
    loopListViewModel: LoopListViewModel,
    createTodoViewModel: CreateTodoViewModel
) {
         TodoScreen(
            navController = navController,
            toDoViewModel = toDoViewModel,
            loopListViewModel = loopListViewModel,
            onEditTodo = { selectedTodo ->
                createTodoViewModel.setEditTodo(selectedTodo)
                navController.navigate(CreateTodoScreenV2Route) { launchSingleTop = true }
            }
        )
}
