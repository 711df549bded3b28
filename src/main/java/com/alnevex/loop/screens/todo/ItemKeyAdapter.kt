package com.alnevex.loop.screens.todo

// Maps an item index to the key of the item at that index.
class ItemKeyAdapter : (Int) -> Any? {
    private val key: (Any?) -> Any?
    private val items: List<Any?>

    constructor(key: (Any?) -> Any?, items: List<Any?>) {
        this.key = key
        this.items = items
    }

    override operator fun invoke(index: Int): Any? {
        // index must be within items; the key function's result is returned as is.
        return key(items[index])
    }
}
