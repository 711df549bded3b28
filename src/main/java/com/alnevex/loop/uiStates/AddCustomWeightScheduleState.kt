package com.alnevex.loop.uiStates

import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * UI State for Weight schedule
 */
data class AddCustomWeightScheduleState(
    val openTimePicker: Boolean = false,
    val openDatePicker: Boolean = false,
    val weightDate: String = "",
    val weightTime: String = LocalTime.now()
        .format(DateTimeFormatter.ofPattern("h:mm a", Locale.getDefault())).toString(),
    val weight: String = "", // User weight
    val notes: String = ""
)
