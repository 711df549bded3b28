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
import com.alnevex.loop.data.responsemodels.PastTodoData
import com.alnevex.loop.utility.TodoUtils
import com.alnevex.loop.viewmodels.ToDoViewModel

/**
 * The caller owns openDeleteDialog, and this class only ever sets it to true, never back to false.
 */
class PastTodoItemContent(
    private val items: List<PastTodoData>,
    private val context: Context,
    private val toDoViewModel: ToDoViewModel,
    private val openDeleteDialog: MutableState<Boolean>
) {
    /**
     * It takes the LazyItemScope as a parameter because animateItem is reachable only inside that
     * scope, which is why the card's modifier is built within with(scope).
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // items[index] throws IndexOutOfBoundsException unless 0 <= index < items.size, so the
        // item count given to the lazy list must match this list.
        val item = items[index]
        // The avatar and the card sit 8 dp apart, both aligned to the top, so a tall card keeps
        // the avatar at its upper edge.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            TodoAssigneeAvatar(context = context, assigneeList = item.assignee)
            // Missing text fields become empty strings. dateText stays null when dueDate is null
            // or empty, so no empty date reaches the formatter. Status matches "completed" in any
            // letter case. The card fades in over 500 ms after a 100 ms delay. Delete opens the
            // confirmation dialog, and a missing id is sent as "0".
            TodoCardNew(
                with(scope) { Modifier.animateItem(fadeInSpec = tween(500, 100)) },
                title = item.taskName ?: "",
                time = item.dueTime?.let { with(TodoUtils) { it.toReadableTime() } } ?: "",
                subtitle = if (item.dueDate.isNotNullOrEmpty()) toDoViewModel.convertDateToReadableFormat(item.dueDate ?: "") else null,
                taskDetails = item.taskDetails,
                taskDetailType = item.taskDetailType,
                repeat = item.repetition ?: "",
                repeatUnit = item.numberOfRepeats?.toString(),
                location = item.location?.formattedAddress ?: "",
                isCompleted = item.status?.status?.lowercase() == "completed",
                onDelete = {
                    toDoViewModel.setTodoForDelete((item.id ?: 0).toString())
                    openDeleteDialog.value = true
                },
                markTodo = { completed ->
                    toDoViewModel.markUnmarkTodo(item.id ?: 0, completed)
                }
            )
        }
    }
}
