package com.alnevex.loop.screens.todo

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.alnevex.loop.components.todoComponents.TodoCardNewKt
import com.alnevex.loop.data.responsemodels.PastTodoList

/**
 * List item showing the date of a past to-do list, or "Past To-Do" when it has none.
 */
internal class PastTodosTitle(
    private val pastTodos: PastTodoList,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        item: LazyItemScope,
        composer: Composer,
        i: Int,
    ) {
        // Masked bits equal to 16 with the composer skipping leave the title as last composed.
        if (i and 81 == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // A null date falls back to the fixed label "Past To-Do".
        TodoCardNewKt.TodoListTitle(pastTodos.date ?: "Past To-Do", null, composer, 0, 2)
    }
}
