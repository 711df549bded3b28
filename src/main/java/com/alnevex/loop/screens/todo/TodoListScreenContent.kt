package com.alnevex.loop.screens.todo

import android.content.Context
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.alnevex.loop.components.todoComponents.DeleteTodoDialog
import com.alnevex.loop.data.responsemodels.TodoDataStandard
import com.alnevex.loop.uiStates.TodoUiState
import com.alnevex.loop.viewmodels.ToDoViewModel

/**
 * The order of the LazyColumn calls sets the order on screen: past groups, today header, today
 * groups, footer, upcoming header, then upcoming items or an empty placeholder.
 */
@Suppress("OPT_IN_USAGE_ERROR")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TodoListScreenContent(
    innerPadding: PaddingValues,
    refreshState: PullToRefreshState,
    uiState: State<TodoUiState>,
    toDoViewModel: ToDoViewModel,
    lazyColumnState: LazyListState,
    openDeleteDialog: MutableState<Boolean>,
    context: Context,
    onEditTodo: (TodoDataStandard) -> Unit
) {
    // A refresh starts both loads, but the spinner follows only loadingTodayTodos.
    PullToRefreshBox(
        modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding),
        state = refreshState,
        onRefresh = {
            toDoViewModel.getTodayTodoListV2()
            toDoViewModel.getInfiniteTodos()
        },
        isRefreshing = uiState.value.loadingTodayTodos
    ) {
        // spacedBy puts 24dp between every entry, headers included.
        LazyColumn(
            modifier = Modifier
                .animateContentSize()
                .fillMaxSize(),
            state = lazyColumnState,
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp)
        ) {

            /** Past Task **/
            uiState.value.todayTodoList?.pastList?.forEach { todoList ->
                item { pastTodoHeader(todoList) }

                // Each past group adds one header item and then one item per element of dataList.
                // If todayTodoList or pastList is null, this section adds nothing.
                items(
                    items = todoList.dataList
                ) { item ->
                    PastTodoItem(todoList = item, context, toDoViewModel, openDeleteDialog)
                }
            }

            // The today header is always added, even when todayTodoList is null.
            item { todayHeader(uiState) }

            uiState.value.todayTodoList?.todoList?.forEach { todoList ->
                item { todoHeader(todoList) }

                // Today's rows get onEditTodo, but past rows do not.
                items(
                    items = todoList.dataList
                ) { item ->
                    TodoItem(toDoViewModel, item, openDeleteDialog, onEditTodo)
                }
            }

            item { todoFooter(uiState) }

            /** Upcoming Header Text **/
            item { UpComingHeader() }

            /** Upcoming list **/
            when {
                // A null or empty futureList falls through to else. For example, an empty
                // futureList makes isNotEmpty() false, so UpComingEmpty is shown.
                uiState.value.todayTodoList?.futureList != null
                        && uiState.value.todayTodoList?.futureList?.isNotEmpty() == true -> {
                    // Here futureList is already known to be non-empty, so the elvis fallback only
                    // satisfies the nullable type.
                    items(
                        items = uiState.value.todayTodoList?.futureList ?: emptyList()
                    ) { item ->
                        FutureTodoItem(item, context, toDoViewModel, openDeleteDialog, onEditTodo)
                    }
                }
                else -> {
                    item { UpComingEmpty() }
                }

            }
        }

        //region delete dialog
        if (openDeleteDialog.value) {
            DeleteTodoDialog(
                onDeleteSingle = {
                    openDeleteDialog.value = false
                    toDoViewModel.deleteTodo(true)
                },
                onDeleteAll = {
                    toDoViewModel.deleteTodo(false)
                    openDeleteDialog.value = false
                },
                onDismiss = {
                    openDeleteDialog.value = false
                    toDoViewModel.setTodoForDelete(null)
                }
            )
        }
        //endregion delete dialog

        if (uiState.value.loadingMarkTask || uiState.value.loadingDeleteTask) {
            // Overlay while a task is being marked or deleted
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = MaterialTheme.colorScheme.surface.copy(0.5f)
            ) {}
        }
    }
}
