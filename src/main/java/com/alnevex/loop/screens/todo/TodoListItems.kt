package com.alnevex.loop.screens.todo

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.alnevex.loop.data.responsemodels.PastTodoData
import com.alnevex.loop.data.responsemodels.PastTodoList
import com.alnevex.loop.data.responsemodels.TodoDataStandard
import com.alnevex.loop.data.responsemodels.TodoList
import com.alnevex.loop.uiStates.TodoUiState
import com.alnevex.loop.viewmodels.ToDoViewModel

// The rows and headers of the to-do list (TodoListScreenContent). Each one draws the list item
// class of the same part: the headers hand the item classes this composer, the rows call their
// composable invoke with this item's scope and a one-element list.

/** Date title of one past group. */
@Composable
fun LazyItemScope.pastTodoHeader(pastTodos: PastTodoList) {
    PastTodosTitle(pastTodos).invoke(this, currentComposer, 0)
}

/** Divider between the past groups and today's groups. */
@Composable
fun LazyItemScope.todayHeader(uiState: State<TodoUiState>) {
    PastListDivider(uiState).invoke(this, currentComposer, 0)
}

/** Assignee row heading one of today's groups. */
@Composable
fun LazyItemScope.todoHeader(todoList: TodoList) {
    TodoAssigneeRow(todoList).invoke(this, currentComposer, 0)
}

/** Divider after today's groups. */
@Composable
fun LazyItemScope.todoFooter(uiState: State<TodoUiState>) {
    TodoListDividerItem(uiState)(this)
}

/** One past to-do with its assignees. */
@Composable
fun LazyItemScope.PastTodoItem(
    todoList: PastTodoData,
    context: Context,
    toDoViewModel: ToDoViewModel,
    openDeleteDialog: MutableState<Boolean>
) {
    PastTodoItemContent(listOf(todoList), context, toDoViewModel, openDeleteDialog)(this, 0)
}

/** One of today's to-dos; its group's assignee row stands above it. */
@Composable
fun LazyItemScope.TodoItem(
    toDoViewModel: ToDoViewModel,
    item: TodoDataStandard,
    openDeleteDialog: MutableState<Boolean>,
    onEditTodo: (TodoDataStandard) -> Unit
) {
    StandardTodoItemContent(listOf(item), toDoViewModel, openDeleteDialog, onEditTodo)(this, 0)
}

/** One upcoming to-do with its assignees. */
@Composable
fun LazyItemScope.FutureTodoItem(
    item: TodoDataStandard,
    context: Context,
    toDoViewModel: ToDoViewModel,
    openDeleteDialog: MutableState<Boolean>,
    onEditTodo: (TodoDataStandard) -> Unit
) {
    TodoItemContent(listOf(item), context, toDoViewModel, openDeleteDialog, onEditTodo)(this, 0)
}

@Composable
fun UpComingHeader() {
    Text(
        text = "Upcoming",
        color = MaterialTheme.colorScheme.primary,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleMedium
    )
}

@Composable
fun UpComingEmpty() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "No upcoming to-dos",
            style = MaterialTheme.typography.bodyLarge,
            fontWeight = FontWeight.SemiBold
        )
        Text(
            text = "To-dos due after today will show here.",
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
