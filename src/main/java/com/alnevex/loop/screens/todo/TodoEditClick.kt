package com.alnevex.loop.screens.todo

import com.alnevex.loop.data.responsemodels.TodoDataStandard

internal class TodoEditClick(
    private val onEditTodo: (TodoDataStandard) -> Unit,
    private val task: TodoDataStandard,
) : () -> Unit {
    /**
     * Sends the exact task object captured at construction, not a fresh lookup.
     */
    override fun invoke() {
        onEditTodo(task)
    }
}
