package com.alnevex.loop.screens.todo

import com.alnevex.loop.data.responsemodels.TodoDataStandard
import com.alnevex.loop.viewmodels.ToDoViewModel

internal class TodoMarkToggle(
    private val toDoViewModel: ToDoViewModel,
    private val task: TodoDataStandard,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        // A null id is sent as 0.
        toDoViewModel.markUnmarkTodo(task.id ?: 0, checked)
    }
}
