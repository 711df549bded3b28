/*
 * Wraps a per-item key function so a key is found by list position in `items`.
 */
package com.alnevex.loop.screens.todo

import com.alnevex.loop.data.responsemodels.TodoDataStandard

internal class ItemKeyAt(
    private val key: (TodoDataStandard) -> Any,
    private val items: List<TodoDataStandard>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
