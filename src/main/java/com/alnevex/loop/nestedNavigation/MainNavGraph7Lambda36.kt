package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.todo.CreateTodoNotesScreen
import com.alnevex.loop.viewmodels.CreateTodoViewModel

@Composable
internal fun CreateTodoNotesScreenContent(
    createTodoViewModel: CreateTodoViewModel,
    navController: NavHostController
) {
         CreateTodoNotesScreen(
            onBack = navController::popBackStack,
            onCreateTodoSuccess = {
                navController.navigate(NestedScreen.MainScreen.Todo.route) { launchSingleTop = true }
            },
            viewModel = createTodoViewModel
        )
}
