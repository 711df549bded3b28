package com.alnevex.loop.screens

import com.alnevex.loop.data.responsemodels.EmergencyContact
import kotlin.jvm.internal.Lambda

// Default content type for lazy list items: no content type.
object EmergencyContactsNullContentType : Lambda<Nothing?>(1), (EmergencyContact?) -> Nothing? {
    /**
     * Returning null gives every item the same default type, so any item slot can be reused for
     * any other.
     */
    override fun invoke(p1: EmergencyContact?): Nothing? {
        return null
    }
}
