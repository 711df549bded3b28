/*
 * Passes a past to-do's id and its new mark state to the view model's markUnmarkTodo when invoked.
 */
package com.alnevex.loop.screens.todo

import com.alnevex.loop.data.responsemodels.PastTodoData
import com.alnevex.loop.viewmodels.ToDoViewModel

/**
 * Marks or unmarks a past to-do.
 */
internal class PastTodoMarkAction(
    private val toDoViewModel: ToDoViewModel,
    private val task: PastTodoData,
) : Function1<Boolean, Unit> {
    override fun invoke(checked: Boolean) {
        // A null id is sent as 0.
        toDoViewModel.markUnmarkTodo(task.id ?: 0, checked)
    }
}
