package com.alnevex.loop.screens.todo

import androidx.compose.runtime.Composable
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

/**
 * The lambda's body: one TodoListCard with the captured values (names, time, repeat, location,
 * marked flag and the click, delete and mark actions), drawn into composer.
 */
private fun todoListScreenLambda(
    todoName: String,
    photoUrl: String,
    time: String,
    repeat: String,
    location: String,
    isMarked: Boolean,
    onClick: () -> Unit,
    onDelete: () -> Unit,
    onMarkTodo: () -> Unit,
    changed: Int,
    defaults: Int,
    composer: Composer,
    i: Int
) {
    (@Composable {
        TodoListCard(todoName, photoUrl, time, repeat, location, isMarked, onClick, onDelete, onMarkTodo)
    } as (Composer, Int) -> Unit)(composer, i)
}
