/*
 * Renders the body of an animated content swap keyed on a Boolean: true shows the empty-tasks
 * placeholder, and false stacks one to-do card per task in a top-aligned column. Each task's
 * nullable fields are turned into display values, and the formatting of times and dates is left to
 * the converter functions passed in.
 */
package com.alnevex.loop.screens.todo

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.alnevex.loop.components.todoComponents.TodoCardNew
import com.alnevex.loop.data.responsemodels.responseModelsV2.todoResponseModels.CalendarTodoItem

/**
 * The task list and the formatters are fixed when the object is built; only the Boolean target
 * state varies between invocations.
 */
class CalendarTaskListAnimatedContent(
    private val tasks: List<CalendarTodoItem>,
    private val modifier: Modifier,
    private val getConvertedTime: (String?) -> String?,
    private val getConvertedDate: (String?) -> String?
): @Composable (AnimatedContentScope, Boolean) -> Unit {
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        targetState: Boolean
    ) {
        if (targetState) {
            EmptyTasksPlaceholder()
        } else {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                tasks.forEach {
                    val taskName = it.taskName ?: "Untitled Task"
                    // A null due time reaches the time converter as "". A null result becomes "".
                    val dueTime = getConvertedTime(it.dueTime ?: "") ?: ""
                    // A null or empty due date skips the converter and leaves the subtitle null,
                    // whereas the due time always goes through its converter.
                    val dueDate = if (it.dueDate.isNullOrEmpty()) null else getConvertedDate(it.dueDate)
                    val taskDetails = it.taskDetails
                    val taskDetailType = it.taskDetailType
                    val repetition = it.repetition ?: ""
                    val location = it.location?.formattedAddress ?: ""
                    // The status is lowercased so the completed check below matches any casing,
                    // for example "COMPLETED" or "Completed".
                    val status = it.status?.status?.lowercase()

                    // Every card gets the same shared modifier, and the mark and delete callbacks
                    // do nothing here.
                    TodoCardNew(
                        modifier = modifier,
                        title = taskName,
                        time = dueTime,
                        subtitle = dueDate,
                        taskDetails = taskDetails,
                        taskDetailType = taskDetailType,
                        repeat = repetition,
                        location = location,
                        isCompleted = status == "completed",
                        markTodo = { },
                        onDelete = { }
                    )
                }
            }
        }
    }
}
