package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavGraph.Companion.findStartDestination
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
                // The creation screens are popped, so back from the list does not reopen them.
                navController.navigate(NestedScreen.MainScreen.Todo.route) {
                    // Popping up to the start destination removes every entry above it. The start
                    // destination itself stays, because inclusive is not set.
                    popUpTo(navController.graph.findStartDestination().id)
                    launchSingleTop = true
                }
            },
            viewModel = createTodoViewModel
        )
}
