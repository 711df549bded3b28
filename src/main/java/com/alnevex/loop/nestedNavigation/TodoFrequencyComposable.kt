package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.todo.TodoFrequency
import com.alnevex.loop.viewmodels.CreateTodoViewModel
import com.alnevex.loop.viewmodels.ToDoViewModel

@Composable
internal fun TodoFrequencyContent(
    navController: NavHostController,
    toDoViewModel: ToDoViewModel,
    createTodoViewModel: CreateTodoViewModel
    ) {
            // Each callback forwards its arguments unchanged and in order: frequency and repeat
            // value to setRepetition; loop code, id, frequency and extra data to
            // setRepetitionExtraData.
            TodoFrequency(
                navController = navController,
                toDoViewModel = toDoViewModel,
                onSelectFrequency = { selectedFrequency, repeatValue ->
                    createTodoViewModel.setRepetition(selectedFrequency, repeatValue)
                },
                onRepetitionExtraData = { loopCode, id, frequency, data ->
                    createTodoViewModel.setRepetitionExtraData(
                        loopCode,
                        id,
                        frequency,
                        data
                    )
                }
            )
}
