package com.alnevex.loop.screens.todo

import androidx.compose.runtime.Composer

/**
 * Composable lambda that forwards its captured arguments to todoListScreenLambda.
 */
internal class ToDoListScreenContentLambda(
    private val text1: String,
    private val text2: String,
    private val text3: String,
    private val text4: String,
    private val text5: String,
    private val flag: Boolean,
    private val onAction1: () -> Unit,
    private val onAction2: () -> Unit,
    private val onAction3: () -> Unit,
    private val count1: Int,
    private val count2: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * Captured values go first in constructor order, then composer and i unchanged; several
     * parameters share a type, so reordering fields would swap arguments with no compile error.
     */
    override fun invoke(composer: Composer, i: Int) {
        todoListScreenLambda(
            text1,
            text2,
            text3,
            text4,
            text5,
            flag,
            onAction1,
            onAction2,
            onAction3,
            count1,
            count2,
            composer,
            i
        )
    }
}
