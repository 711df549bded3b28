package com.alnevex.loop.components.todoComponents

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object DeleteTodoDialogSingletons {
    /**
     * The RowScope receiver matches the content slot of Material 3 buttons, so each label can be
     * passed there unchanged.
     */
    val onlyThisTodoText: @Composable RowScope.() -> Unit = {
        Text(
            "Only this todo",
            style = MaterialTheme.typography.labelLarge
        )
    }
    val allFutureTodosText: @Composable RowScope.() -> Unit = {
        Text(
            "All future todos",
            style = MaterialTheme.typography.labelLarge
        )
    }
    val cancelText: @Composable RowScope.() -> Unit = {
        Text(
            "Cancel",
            style = MaterialTheme.typography.labelLarge
        )
    }
}
