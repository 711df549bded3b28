package com.alnevex.loop.screens

import com.alnevex.loop.data.responsemodels.EmergencyContact
import kotlin.jvm.internal.Lambda

// Maps a lazy list index to the content type of the item at that index.
class EmergencyContactsContentType(
    private val contentType: (EmergencyContact) -> Any?,
    private val items: List<EmergencyContact>
) : Lambda<Any?>(1), (Int) -> Any? {
    /**
     * p1 must be within items; index 0 gives contentType(items[0]), which may be null.
     */
    override fun invoke(p1: Int): Any? = contentType(items[p1])
}
