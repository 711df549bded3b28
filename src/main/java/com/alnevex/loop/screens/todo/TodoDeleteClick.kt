package com.alnevex.loop.screens.todo

import androidx.compose.runtime.MutableState

import com.alnevex.loop.data.responsemodels.TodoDataStandard
import com.alnevex.loop.viewmodels.ToDoViewModel

internal class TodoDeleteClick(
    private val toDoViewModel: ToDoViewModel,
    private val task: TodoDataStandard,
    private val openDeleteDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // A null id is sent as "0"; for example, id 42 becomes "42". This runs before the flag
        // flips.
        toDoViewModel.setTodoForDelete(task.id?.toString() ?: "0")
        openDeleteDialog.value = true
    }
}
