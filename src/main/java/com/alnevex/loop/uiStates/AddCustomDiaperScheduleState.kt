/*
 * Immutable form state for a custom diaper entry, with picker flags and date and time text that
 * default to now.
 */
package com.alnevex.loop.uiStates

import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * copy() keeps the existing date and time, so only a fresh construction reads the clock.
 */
data class AddCustomDiaperScheduleState(
    val openTimePicker: Boolean = false,
    val openDatePicker: Boolean = false,
    val date: String =
        LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.getDefault())).toString(),
    val time: String =
        LocalTime.now().format(DateTimeFormatter.ofPattern("h:mm a", Locale.getDefault())).toString(),
    val diaperType: String = "Wet",
    val notes: String = ""
)
