/*
 * Generic index-based key lookup; an out-of-range index throws from `items[index]`.
 */
package com.alnevex.loop.screens.todo

internal class NestedItemKeyAt<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
