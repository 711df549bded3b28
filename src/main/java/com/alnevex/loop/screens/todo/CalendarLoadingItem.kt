/*
 * Renders a full-width linear progress bar as a lazy-list item while the state's
 * loadingCalendarTodo flag is true, and renders nothing otherwise.
 */
package com.alnevex.loop.screens.todo

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.alnevex.loop.uiStates.TodoUiState

class CalendarLoadingItem(private val todoUiState: TodoUiState) {

    @Composable
    fun LazyItemScope.Content() {
        if (todoUiState.loadingCalendarTodo) {
            LinearProgressIndicator(
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}
