package com.alnevex.loop.components.todoComponents

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier

/**
 * For hand-written lazy-list item lambdas (PastTodosTitle) that hold a Composer instead of being
 * composable themselves.
 */
object TodoCardNewKt {
    /**
     * Draws TodoListTitle(date, modifier) into composer. changed carries the caller's change
     * flags; in defaults, bit 2 set means no modifier was given.
     */
    @Suppress("FunctionName")
    fun TodoListTitle(date: String, modifier: Modifier?, composer: Composer, changed: Int, defaults: Int) {
        val titleModifier = if (defaults and 2 != 0 || modifier == null) Modifier else modifier
        composableLambdaInstance(-1_304_185_431, true, @Composable {
            com.alnevex.loop.components.todoComponents.TodoListTitle(date, titleModifier)
        }).invoke(composer, changed)
    }
}
