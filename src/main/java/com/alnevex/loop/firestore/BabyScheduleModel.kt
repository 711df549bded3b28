/*
 * Maps a Firestore document of one baby's schedule settings (delay amount, delay and modification
 * flags, and which saved schedule type is in use) onto a Kotlin object. Every property has a
 * default, so the class can be built with no arguments before Firestore fills its fields.
 */
package com.alnevex.loop.firestore

import com.google.firebase.firestore.DocumentId
import com.google.firebase.firestore.PropertyName

/**
 * Getter and setter both carry PropertyName so the "is"-prefixed booleans keep those exact
 * Firestore field names.
 */
data class BabyScheduleModel(
    @DocumentId val id: String = "",
    @get:PropertyName("delayedBy") @set:PropertyName("delayedBy") var delayedBy: String = "0",
    @get:PropertyName("isDelayed") @set:PropertyName("isDelayed") var isDelayed: Boolean = false,
    @get:PropertyName("isModified") @set:PropertyName("isModified") var isModified: Boolean = true,
    @get:PropertyName("isUsingSavedSchedule") @set:PropertyName("isUsingSavedSchedule") var isUsingSavedSchedule: Boolean = false,
    @get:PropertyName("usingSavedScheduleOfType") @set:PropertyName("usingSavedScheduleOfType") var usingSavedScheduleOfType: String = ""
) {
    companion object {
        const val COLLECTION_NAME = "babySchedules"
        const val SAVED_SCHEDULES = "savedSchedules"
        const val COLLECTION_NAME_ANDROID = "babySchedules"
    }
}
