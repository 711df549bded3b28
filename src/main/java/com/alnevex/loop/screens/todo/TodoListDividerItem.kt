package com.alnevex.loop.screens.todo

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

import com.alnevex.loop.uiStates.TodoUiState

internal class TodoListDividerItem(
    private val uiState: State<TodoUiState>,
) {

    @Composable
    operator fun invoke(
        scope: LazyItemScope
    ) {
        // A null list and an empty list both count as absent; `pastList = []` gives false.
        val hasPastTodos = uiState.value.todayTodoList?.pastList != null && uiState.value.todayTodoList?.pastList?.isNotEmpty() ?: false
        val hasTodayTodos = uiState.value.todayTodoList?.todoList != null && uiState.value.todayTodoList?.todoList?.isNotEmpty() ?: false
        val hasFutureTodos = uiState.value.todayTodoList?.futureList != null && uiState.value.todayTodoList?.futureList?.isNotEmpty() ?: false

        // Shown when past todos exist, or when both today and future todos exist
        val shouldShow = hasPastTodos || (hasTodayTodos && hasFutureTodos)

        if (shouldShow) {
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}
