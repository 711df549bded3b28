/*
 * Wraps a per-item content-type function so it can be looked up by list position instead.
 */
package com.alnevex.loop.screens.todo

import com.alnevex.loop.data.responsemodels.TodoDataStandard

internal class ItemContentTypeAt(
    private val contentType: (TodoDataStandard) -> Any?,
    private val items: List<TodoDataStandard>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
