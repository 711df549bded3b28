package com.alnevex.loop.screens.todo

import androidx.compose.runtime.MutableState
import com.alnevex.loop.data.responsemodels.PastTodoData
import com.alnevex.loop.viewmodels.ToDoViewModel

/**
 * Selects a past to-do for deletion and opens the delete dialog.
 */
internal class PastTodoDeleteAction(
    private val toDoViewModel: ToDoViewModel,
    private val task: PastTodoData,
    private val openDeleteDialog: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        // A null id is sent as "0"; the id is set before the dialog opens.
        toDoViewModel.setTodoForDelete((task.id ?: 0).toString())
        openDeleteDialog.value = true
    }
}
