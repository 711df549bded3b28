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
fun AddTodoNoteSecondaryButton(viewModel: CreateTodoViewModel, uiState: State<CreateTodoUiState>) {
    // The value is read at click time rather than at composition, and a null note string falls
    // back to an empty string.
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
