package com.alnevex.loop.screens.todo

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.alnevex.loop.uiStates.CreateTodoUiState
import com.alnevex.loop.viewmodels.CreateTodoViewModel

@Composable
fun AddTodoNoteButton(
    viewModel: CreateTodoViewModel,
    uiState: State<CreateTodoUiState>,
) {
    // The state is read inside the click lambda, so the text current at tap time is sent; a null
    // string is sent as empty.
    IconButton(
        onClick = {
            viewModel.addTodoNote(
                uiState.value.todoNotesString ?: "",
            )
        },
    ) {
        Icon(
            imageVector = Icons.Outlined.Add,
            contentDescription = null,
        )
    }
}
