package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.todo.TodoFrequency
import com.alnevex.loop.viewmodels.CreateTodoViewModel
import com.alnevex.loop.viewmodels.ToDoViewModel

internal class TodoFrequencyComposable(
    private val navController: NavHostController,
    private val toDoViewModel: ToDoViewModel,
    private val createTodoViewModel: CreateTodoViewModel
    ) {
    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
            TodoFrequency(
                navController = navController,
                toDoViewModel = toDoViewModel,
                setRepetition = { selectedFrequency, repeatValue ->
                    createTodoViewModel.setRepetition(selectedFrequency, repeatValue)
                },
                setRepetitionExtraData = { loopCode, id, frequency, data ->
                    createTodoViewModel.setRepetitionExtraData(
                        loopCode,
                        id,
                        frequency,
                        data
                    )
                }
            )
        }
}
