/*
 * Immutable form state for a custom feeding entry: loading and picker flags, text fields, and a
 * date and start time that default to now.
 */
package com.alnevex.loop.uiStates

import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Both patterns use the default locale, so month names and AM/PM markers vary.
 */
data class AddCustomFeedingScheduleState(
    val loadingAddScheduleItem: Boolean = false,
    val openTimePicker: Boolean = false,
    val openDatePicker: Boolean = false,
    val feedingAmount: String = "",
    val feedingDate: String =
        LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.getDefault())).toString(),
    val feedingStartTime: String =
        LocalTime.now().format(DateTimeFormatter.ofPattern("h:mm a", Locale.getDefault())).toString(),
    val duration: String = "",
    val milkType: String = "",
    val foodType: String = "",
    val notes: String = ""
)
