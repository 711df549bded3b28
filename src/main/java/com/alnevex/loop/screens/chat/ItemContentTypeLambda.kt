package com.alnevex.loop.screens.chat

/** Lambda wrapper for LazyListScope contentType parameter. */
class ItemContentTypeLambda(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    /**
     * index must lie within items, or the list lookup fails.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
