package com.alnevex.loop.screens.todo

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.alnevex.loop.uiStates.TodoUiState

/**
 * List item drawing a full-width divider when today's to-dos have a non-empty past list.
 */
internal class PastListDivider(private val uiState: State<TodoUiState>,) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        item: LazyItemScope,
        composer: Composer,
        i: Int,
    ) {
        // Masked bits equal to 16 with the composer skipping leave the divider as last composed.
        if (i and 81 == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // The divider is drawn only when the past list exists and has at least one item; null or
        // empty draws nothing.
        if (todoListScreenState(uiState).todayTodoList?.pastList != null) {
            // The state is read again here, not reused from the check above.
            if (todoListScreenState(uiState).todayTodoList?.pastList?.isNotEmpty() == true) {
                (@Composable { HorizontalDivider(
                    Modifier.fillMaxWidth(),
                ) } as (Composer, Int) -> Unit)(composer, 0)
            }
        }
    }
}

/**
 * The current value of the to-do list screen's state, read each time it is called.
 */
private fun todoListScreenState(uiState: State<TodoUiState>): TodoUiState = uiState.value
