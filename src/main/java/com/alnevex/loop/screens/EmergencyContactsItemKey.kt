package com.alnevex.loop.screens

import com.alnevex.loop.data.responsemodels.EmergencyContact
import kotlin.jvm.internal.Lambda

// Maps a lazy list index to the key of the item at that index.
class EmergencyContactsItemKey(
    private val key: (EmergencyContact) -> Any,
    private val items: List<EmergencyContact>
) : Lambda<Any>(1), (Int) -> Any {
    /**
     * p1 must be within items; for example index 2 gives key(items[2]), and an out-of-range index
     * throws.
     */
    override fun invoke(p1: Int): Any = key(items[p1])
}
