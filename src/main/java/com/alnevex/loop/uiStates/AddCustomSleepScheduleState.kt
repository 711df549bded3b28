package com.alnevex.loop.uiStates

import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Times and dates are held as locale-formatted text, e.g. "9:05 PM", so reading them back needs
 * the same patterns and default locale. Each default calls now() separately, so start and end can
 * fall either side of a minute boundary.
 */
data class AddCustomSleepScheduleState(
    val openStartTimePicker: Boolean = false, // Control whether the start time picker is open
    val openStartDatePicker: Boolean = false, // Control whether the start date picker is open
    val openEndTimePicker: Boolean = false, // Control whether the end time picker is open
    val openEndDatePicker: Boolean = false, // Control whether the end date picker is open
    val sleepStartTime: String = LocalTime.now()
        .format(DateTimeFormatter.ofPattern("h:mm a", Locale.getDefault())).toString(), // Current time as default
    val sleepEndTime: String = LocalTime.now()
        .format(DateTimeFormatter.ofPattern("h:mm a", Locale.getDefault())).toString(), // Current time as default
    val startDate: String = LocalDate.now()
        .format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.getDefault())).toString(), // Current date as default
    val endDate: String = LocalDate.now()
        .format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.getDefault())).toString(), // Current date as default
    val notes: String = "" // User notes
)
