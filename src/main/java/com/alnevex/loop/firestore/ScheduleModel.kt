/*
 * Wraps ScheduleData as a Firestore document. The id is filled from the document ID, the entry is
 * stored under "data", and the type and date sit alongside it.
 */
package com.alnevex.loop.firestore

import com.google.firebase.firestore.DocumentId
import com.google.firebase.firestore.PropertyName

data class ScheduleModel(
    @DocumentId
    val id: String = "",

    @get:PropertyName("data")
    @set:PropertyName("data")
    var scheduleData: ScheduleData = ScheduleData(),

    @PropertyName("dataType")
    val dataType: String = "",

    @PropertyName("date")
    val date: String = "",

    @PropertyName("time")
    val time: String? = null,

    @PropertyName("loggedAt")
    val loggedAt: String? = null
)
