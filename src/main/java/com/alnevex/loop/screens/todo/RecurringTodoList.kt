package com.alnevex.loop.screens.todo

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.melvinia.common.extensions.isNotNullOrEmpty
import com.alnevex.loop.components.todoComponents.DeleteTodoDialog
import com.alnevex.loop.components.todoComponents.TodoCardNew
import com.alnevex.loop.components.todoComponents.TodoListTitle
import com.alnevex.loop.components.todoComponents.TodoAssigneeAvatar
import com.alnevex.loop.components.todoComponents.TodoScreenFAB
import com.alnevex.loop.utility.TodoUtils
import com.alnevex.loop.viewmodels.ToDoViewModel

@Composable
fun RecurringTodoList(
    viewModel: ToDoViewModel,
    onCreateTodo: () -> Unit
) {
    val context = LocalContext.current
    // Collection pauses while the lifecycle is below STARTED, and each new emission recomposes the
    // whole list.
    val uiState by viewModel.todoUiState.collectAsStateWithLifecycle()
    val pullToRefreshState = rememberPullToRefreshState()
    // The flag is shared by the delete actions of both card kinds and by every dialog callback.
    // Because it uses remember rather than rememberSaveable, an open dialog closes after a
    // configuration change.
    var openDeleteDialog = remember { mutableStateOf(false) }
    Scaffold(floatingActionButton = { TodoScreenFAB(onCreateTodo = onCreateTodo) }) { innerPadding ->
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
        ) {
            // The box never clears isRefreshing by itself, so the indicator stays visible until
            // the view model sets loadingInfiniteTodo back to false.
            PullToRefreshBox(
                isRefreshing = uiState.loadingInfiniteTodo,
                onRefresh = { viewModel.getInfiniteTodos() },
                state = pullToRefreshState
            ) {
                LazyColumn(
                    modifier = Modifier
                        .animateContentSize()
                        .fillMaxWidth(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // Each destructured entry emits one title item plus one row per task; a null
                    // state or past list emits nothing. For example, two dates holding 3 and 1
                    // tasks give 2 titles and 4 rows, which is 6 items.
                    uiState.infiniteTodos?.pastList?.forEach { (title, list) ->
                        item {
                            TodoListTitle(date = title)
                        }
                        items(list.size) {index ->
                            val task = list[index]
                            // The avatar sits to the left of the card, and Top alignment keeps it
                            // level with the card's first line when the card grows taller.
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(5.dp),
                                verticalAlignment = Alignment.Top
                            ) {
                                TodoAssigneeAvatar(context = context, assigneeList = task.assignee)
                                // Null name, time and repetition become empty strings, while an
                                // empty or null due date passes a null subtitle. Completion
                                // ignores case, so a status of "Completed" or "COMPLETED" both
                                // show as checked.
                                TodoCardNew(
                                    modifier = Modifier.animateItem(
                                        fadeInSpec = tween(
                                            durationMillis = 300,
                                            delayMillis = 100
                                        )
                                    ),
                                    title = task.taskName ?: "",
                                    time = task.dueTime?.let { with(TodoUtils) { it.toReadableTime() } }
                                        ?: "",
                                    subtitle = if (task.dueDate.isNotNullOrEmpty()) viewModel.convertDateToReadableFormat(
                                        task.dueDate ?: ""
                                    ) else null,
                                    taskDetails = task.taskDetails,
                                    taskDetailType = task.taskDetailType,
                                    repeat = task.repetition ?: "",
                                    repeatUnit = task.numberOfRepeats?.toString(),
                                    location = task.location.formattedAddress ?: "",
                                    isCompleted = task.status.status?.lowercase() == "completed",
                                    onDelete = {
                                        viewModel.setTodoForDelete((task.id ?: 0).toString())
                                        openDeleteDialog.value = true
                                    },
                                    markTodo = { isChecked ->
                                        viewModel.markUnmarkTodo(
                                            taskId = task.id ?: 0,
                                            isChecked = isChecked
                                        )
                                    }
                                )
                            }
                        }
                    }
                    // Header shown when there are current todos or past entries
                    if (uiState.infiniteTodos?.todoList.isNotNullOrEmpty() || !uiState.infiniteTodos?.pastList.isNullOrEmpty()) {
                        // Because of the second condition, the header still appears when only past
                        // entries exist and today's list is empty.
                        item {
                            Text(
                                text = "Today",
                                style = MaterialTheme.typography.titleLarge,
                                modifier = Modifier.padding(top = 8.dp)
                            )
                        }
                    }
                    // Each group emits its assignee name items first and its task items after. A
                    // group with 2 assignees and 3 tasks adds 5 items in that order, so names are
                    // set apart from the tasks only by their position.
                    uiState.infiniteTodos?.todoList?.forEach { todo ->
                        items(todo.assignee.size) { index ->
                            val assignee = todo.assignee[index]
                            Text(
                                text = assignee.name ?: "",
                                style = MaterialTheme.typography.headlineSmall
                            )
                        }
                        items(todo.dataList.size) { index ->
                            val task = todo.dataList[index]
                            TodoCardNew(
                                title = task.taskName ?: "",
                                time = viewModel.convertTime(task.dueTime?: "") ?: "",
                                taskDetails = task.taskDetails,
                                taskDetailType = task.taskDetailType,
                                repeat = task.repetition ?: "",
                                repeatUnit = task.numberOfRepeats?.toString() ?: "",
                                location = task.location?.formattedAddress ?: "",
                                isCompleted = task.status?.status?.lowercase() == "completed",
                                onDelete = {
                                    viewModel.setTodoForDelete((task.id ?: 0).toString())
                                    openDeleteDialog.value = true
                                },
                                markTodo = { isChecked ->
                                    viewModel.markUnmarkTodo(
                                        taskId = task.id ?: 0,
                                        isChecked = isChecked
                                    )
                                }
                            )
                        }
                    }
                }
                // The dialog stays composed for as long as the flag is true. Each choice hides it
                // and calls deleteTodo with false for all or true for single. The hide and the
                // call happen in the same callback, so their order makes no visible difference.
                // Only dismissing clears the stored id.
                if (openDeleteDialog.value) {
                    DeleteTodoDialog(
                        onDeleteAll = {
                            openDeleteDialog.value = false
                            viewModel.deleteTodo(false)
                        },
                        onDeleteSingle = {
                            viewModel.deleteTodo(true)
                            openDeleteDialog.value = false
                        },
                        onDismiss = {
                            openDeleteDialog.value = false
                            viewModel.setTodoForDelete(null)
                        }
                    )
                }
            }
        }
    }
}
