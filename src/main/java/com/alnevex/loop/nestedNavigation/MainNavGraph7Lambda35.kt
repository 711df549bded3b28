package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.todo.CreateTodoScreenV2
import com.alnevex.loop.viewmodels.CreateTodoViewModel

@Composable
internal fun CreateTodoScreenV2Content(
    createTodoViewModel: CreateTodoViewModel,
    navController: NavHostController
) {
         // Both forward moves use launchSingleTop, so a double tap pushes the target only once.
         // onBack pops just this entry.
         CreateTodoScreenV2(
            onBack = { navController.popBackStack() },
            onNavigateToFrequency = { navController.navigate(NestedScreen.MainScreen.TodoFrequency.route) { launchSingleTop = true } },
            onNavigateToNotes = { navController.navigate(CreateTodoNotesScreenRoute) { launchSingleTop = true } },
            viewModel = createTodoViewModel
        )
}
