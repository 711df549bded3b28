/*
 * Generic version of the index-based content-type lookup, for any element type `T`.
 */
package com.alnevex.loop.screens.todo

internal class NestedItemContentTypeAt<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
