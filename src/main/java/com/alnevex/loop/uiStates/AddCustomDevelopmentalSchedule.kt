/*
 * Immutable form state for a custom developmental schedule, holding picker visibility, a formatted
 * time, activities and an error flag.
 */
package com.alnevex.loop.uiStates

import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * The time defaults to the clock reading at construction, for example 3:05 PM.
 */
data class AddCustomDevelopmentalSchedule(
    val openTimePicker: Boolean = false,
    val developmentalScheduleTime: String =
        LocalTime.now().format(DateTimeFormatter.ofPattern("h:mm a", Locale.getDefault())).toString(),
    val timeStamp: Long = 0,
    val developmentalActivityList: List<String>? = null,
    val typedActivity: String = "",
    val notes: String = "",
    val activityListEmptyError: Boolean = false
)
