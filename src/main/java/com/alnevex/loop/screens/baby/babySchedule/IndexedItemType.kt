package com.alnevex.loop.screens.baby.babySchedule

/**
 * Always returns null, so every item shares one content type.
 */
class IndexedItemType(val items: List<Any?>) : (Int) -> Any? {
    // Items carry no content type; the lookup only checks the index
    override fun invoke(i: Int): Any? {
        items[i]
        return null
    }
}
