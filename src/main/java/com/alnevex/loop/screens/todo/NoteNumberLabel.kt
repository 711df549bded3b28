/*
 * Shows the number the next note will get, as a label followed by a dot and a space.
 */
package com.alnevex.loop.screens.todo

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.melvinia.common.extensions.isNotNullOrEmpty
import com.alnevex.loop.uiStates.CreateTodoUiState

@Composable
fun NoteNumberLabel(uiState: State<CreateTodoUiState>) {
    // lastIndex plus 2 equals size plus 1: with three notes, lastIndex 2 gives "4. "; a null or
    // empty list gives "1. ".
    val number = if (uiState.value.todoNotesList.isNotNullOrEmpty())
        "${
        uiState.value.todoNotesList?.lastIndex?.plus(
            2,
        ).toString()
        }. "
    else "1. "

    Text(
        text = number,
    )
}
