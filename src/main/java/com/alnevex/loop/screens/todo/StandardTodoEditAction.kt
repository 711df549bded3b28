package com.alnevex.loop.screens.todo

import com.alnevex.loop.data.responsemodels.TodoDataStandard

/**
 * Passes the to-do to the edit callback.
 */
internal class StandardTodoEditAction(
    private val onEditTodo: (TodoDataStandard) -> Unit,
    private val task: TodoDataStandard,
) : Function0<Unit> {
    override fun invoke() {
        // Passes the task captured when this action was built.
        onEditTodo(task)
    }
}
