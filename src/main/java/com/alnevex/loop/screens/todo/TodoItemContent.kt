package com.alnevex.loop.screens.todo

import android.content.Context

import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.melvinia.common.extensions.isNotNullOrEmpty
import com.alnevex.loop.components.todoComponents.TodoAssigneeAvatar
import com.alnevex.loop.components.todoComponents.TodoCardNew
import com.alnevex.loop.data.responsemodels.TodoDataStandard
import com.alnevex.loop.viewmodels.ToDoViewModel

/**
 * `openDeleteDialog` is shared state that the delete handler sets to true.
 */
internal class TodoItemContent(
    private val items: List<TodoDataStandard>,
    private val context: Context,
    private val toDoViewModel: ToDoViewModel,
    private val openDeleteDialog: MutableState<Boolean>,
    private val onEditTodo: (TodoDataStandard) -> Unit,
) {

    /**
     * Takes the `LazyItemScope` as a parameter so it can apply item animations from outside a
     * lambda receiver.
     */
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // `index` must be within `items`, or this lookup throws.
        val task = items[index]

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The avatar is a sibling of the card with an 8 dp gap, and both are aligned to the
            // top.
            TodoAssigneeAvatar(
                context = context,
                assigneeList = task.assignee
            )

            // Null text fields become "" and a null repeat count stays null. `isCompleted` is a
            // case-insensitive match, so "COMPLETED" and "Completed" both count. New handler
            // objects are built on each run of this function.
            TodoCardNew(
                modifier = with(scope) {
                    // `animateItem` is a `LazyItemScope` member, so `with(scope)` is needed to
                    // reach it. Items fade in over 500 ms after a 100 ms delay.
                    Modifier.animateItem(
                        fadeInSpec = tween(durationMillis = 500, delayMillis = 100)
                    )
                },
                title = task.taskName ?: "",
                time = toDoViewModel.convertTime(task.dueTime ?: "") ?: "",
                subtitle = if (task.dueDate.isNotNullOrEmpty()) {
                    // This branch runs only for a non-empty due date, so the `?: ""` fallback is
                    // never reached here.
                    toDoViewModel.convertDateToReadableFormat(task.dueDate ?: "")
                } else {
                    // A missing or empty due date gives the card no subtitle rather than an empty
                    // string.
                    null
                },
                taskDetails = task.taskDetails,
                taskDetailType = task.taskDetailType,
                repeat = task.repetition ?: "",
                repeatUnit = task.numberOfRepeats?.toString(),
                location = task.location?.formattedAddress ?: "",
                isCompleted = task.status?.status?.lowercase() == "completed",
                onDelete = TodoDeleteClick(toDoViewModel, task, openDeleteDialog),
                markTodo = TodoMarkToggle(toDoViewModel, task),
                onEdit = TodoEditClick(onEditTodo, task)
            )
        }
    }
}
