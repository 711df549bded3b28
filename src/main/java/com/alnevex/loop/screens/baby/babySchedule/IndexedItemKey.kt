/*
 * Adapts an (index, item) key function into an index-only lookup over items.
 */
package com.alnevex.loop.screens.baby.babySchedule

class IndexedItemKey(val key: (i: Int, item: Any?) -> Any, val items: List<Any?>) :
    (Int) -> Any {
    override fun invoke(i: Int) = key(i, items[i])
}
