package com.alnevex.loop.screens.chat

/** Lambda wrapper for LazyListScope key parameter. */
class ItemKeyLambda(
    private val key: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    /**
     * index must lie within items, or the list lookup fails.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
