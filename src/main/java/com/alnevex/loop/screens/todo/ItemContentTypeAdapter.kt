package com.alnevex.loop.screens.todo

// Maps an item index to the content type of the item at that index.
class ItemContentTypeAdapter : (Int) -> Any? {
    private val contentType: (Any?) -> Any?
    private val items: List<Any?>

    constructor(contentType: ((Any?) -> Any?), items: List<Any?>) {
        this.contentType = contentType
        this.items = items
    }

    override operator fun invoke(index: Int): Any? {
        // index must be within items, otherwise the lookup throws IndexOutOfBoundsException before
        // contentType runs.
        return contentType(items[index])
    }
}
