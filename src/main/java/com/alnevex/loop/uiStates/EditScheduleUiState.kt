/*
 * Holds everything a schedule edit screen shows as one immutable value: progress and outcome
 * flags, the item being edited, which of two time pickers is open, start and end times in three
 * forms, and text fields for notes, feeding, food, milk, diaper, weight and activities.
 */
package com.alnevex.loop.uiStates

import com.alnevex.loop.firestore.ScheduleModel

/**
 * Every field has a default, so a no-argument instance has no item, all flags false, zero times
 * and empty text.
 */
data class EditScheduleUiState(
    val loadingEditSchedule: Boolean = false,
    val successEditingSchedule: Boolean = false,
    val errorEditingSchedule: Boolean? = false,
    val editScheduleItem: ScheduleModel? = null,
    val editScheduleError: Exception? = null,
    val editScheduleTimePickerOne: Boolean = false,
    val editScheduleTimePickerTwo: Boolean = false,
    val formattedStartTime: String = "",
    val formattedEndTime: String = "",
    val secondsFromMidnightStart: Int = 0,
    val secondsFromMidnightEnd: Int = 0,
    val startTimeStamp: Long = 0,
    val endTimeStamp: Long = 0,
    val editScheduleNotes: String = "",
    val feedingType: String = "",
    val feedingAmount: String = "",
    val feedingDuration: String = "",
    val foodType: String = "",
    val milkType: String = "",
    val diaperType: String = "",
    val weight: String = "",
    val activities : List<String> = emptyList(),
    val typedActivity: String = "",
)
