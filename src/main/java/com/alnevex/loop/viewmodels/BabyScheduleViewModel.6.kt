package com.alnevex.loop.viewmodels

import android.util.Log
import androidx.lifecycle.ViewModel
import com.alnevex.loop.uiStates.AddCustomFeedingScheduleState
import com.alnevex.loop.uiStates.AddCustomSleepScheduleState
import com.alnevex.loop.uiStates.BabyScheduleState
import com.alnevex.loop.uiStates.EditScheduleUiState
import com.alnevex.loop.utility.TimeUtils
import java.time.Duration
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class BabyScheduleViewModel : ViewModel() {

    private val _babyScheduleUiState = MutableStateFlow(BabyScheduleState())
    private val _addFeedingScheduleState = MutableStateFlow(AddCustomFeedingScheduleState())
    private val _sleepScheduleState = MutableStateFlow(AddCustomSleepScheduleState())
    val sleepScheduleState = _sleepScheduleState.asStateFlow()

    val _editScheduleUiState = MutableStateFlow(EditScheduleUiState())
    val editScheduleUiState = _editScheduleUiState.asStateFlow()

    fun onFeedingAmountChange(feedingAmount: String) {
        _addFeedingScheduleState.update {
            it.copy(feedingAmount = feedingAmount)
        }
        Log.d("BabyScheduleViewModel", "Feeding data: ${_addFeedingScheduleState.value}")
    }

    fun onDurationChange(duration: String) {
        _addFeedingScheduleState.update {
            it.copy(duration = duration)
        }
    }

    fun onNotesChange(notes: String) {
        _addFeedingScheduleState.update {
            it.copy(notes = notes)
        }
    }

    fun openDatePicker() {
        _addFeedingScheduleState.update {
            it.copy(showDatePicker = true)
        }

    }

    fun closeDatePicker() {
        _addFeedingScheduleState.update {
            it.copy(showDatePicker = false)
        }

    }

    fun openTimePicker() {
        _addFeedingScheduleState.update {
            it.copy(showTimePicker = true)
        }
    }

    fun closeTimePicker() {
        _addFeedingScheduleState.update {
            it.copy(showTimePicker = false)
        }
    }

    fun setFeedingStartTime(startTime: String) {
        _addFeedingScheduleState.update {
            it.copy(startTime = startTime)
        }
    }

    fun setFeedingDate(date: String) {
        _addFeedingScheduleState.update {
            it.copy(date = date)
        }
    }

    fun setMilkType(milkType: String) {
        _addFeedingScheduleState.update {
            it.copy(milkType = milkType)
        }
    }

    fun onFoodTypeChange(foodType: String) {
        _addFeedingScheduleState.update {
            it.copy(foodType = foodType)
        }
    }

    /**
     * feedingType 0 is nursing, 1 is bottle and 2 is solid. Any other code is sent as "unknown"
     * with only the common fields. timeStamp must be positive or this throws, but a missing baby
     * only logs and adds nothing.
     */
    fun addCustomFeedingSchedule(feedingType: Int, timeStamp:Long) {

            val value = _addFeedingScheduleState.value
            val selectedBaby = _babyScheduleUiState.value.selectedBabyData

            if (selectedBaby?.id != null) {
                // The null check above does not smart-cast id, so it is asserted again here.
                val babyId = selectedBaby.id!!.toInt()
                // Zero or negative timestamps throw to the caller instead of being logged like the
                // no-baby case.
                if (timeStamp > 0) {
                    // Create common data fields
                    val feedingData = mutableMapOf<String, Any?>(
                        "baby_id" to babyId,
                        "feedStartTime" to timeStamp.toString(),
                        "isUTC" to 1,
                        "isAIGenerated" to false,
                        "notes" to _addFeedingScheduleState.value.notes,
                        "feedingType" to when (feedingType) {
                            0 -> "nursing"
                            1 -> "bottle"
                            2 -> "solid"
                            else -> "unknown"
                        }
                    )

                    // Add feeding-specific data based on type
                    when (feedingType) {
                        // Type-specific keys are left out entirely for other types rather than set
                        // to null. Nursing and bottle both carry duration and amount; bottle also
                        // adds milkType.
                        0 -> { // Nursing
                            feedingData["duration"] = value.duration
                            feedingData["feedingAmount"] = value.feedingAmount
                        }

                        1 -> { // Bottle
                            feedingData["duration"] = value.duration
                            feedingData["milkType"] = value.milkType
                            feedingData["feedingAmount"] = value.feedingAmount
                        }

                        // Solid feeds carry only foodType and no duration or amount.
                        2 -> { // Solid
                            feedingData["foodType"] = value.foodType
                        }
                    }

                    // Header fields
                    val scheduleItemData = mapOf(
                        "data" to feedingData.toMap(),
                        "dataType" to "feed",
                        "date" to timeStamp.toString(),
                        "isUTC" to 1,
                        "time" to TimeUtils.getSecondsElapsedSinceMidnightFromTimestamp(
                            timeStamp
                        )
                    )

                    Log.d("BabyScheduleViewModel", "Feeding data: $scheduleItemData")
                    // The item header repeats the start timestamp as "date". "time" is derived
                    // from the same timestamp, so both always describe one moment.
                    addCustomScheduleItem(scheduleItemData)



                } else {
                    throw IllegalArgumentException("Invalid timestamp")
                }
            } else {
                Log.e("BabyScheduleViewModel", "No baby selected")
            }

    }

    fun openSleepStartDatePicker() {
        _sleepScheduleState.update {
            it.copy(showStartDatePicker = true)
        }
    }

    fun closeSleepStartDatePicker() {
        _sleepScheduleState.update {
            it.copy(showStartDatePicker = false)
        }
    }

    fun openSleepStartTimePicker() {
        _sleepScheduleState.update {
            it.copy(showStartTimePicker = true)
        }
    }

    fun closeSleepStartTimePicker() {
        _sleepScheduleState.update {
            it.copy(showStartTimePicker = false)
        }
    }

    fun openSleepEndDatePicker() {
        _sleepScheduleState.update {
            it.copy(showEndDatePicker = true)
        }
    }

    fun closeSleepEndDatePicker() {
        _sleepScheduleState.update {
            it.copy(showEndDatePicker = false)
        }
    }

    fun openSleepEndTimePicker() {
        _sleepScheduleState.update {
            it.copy(showEndTimePicker = true)
        }
    }

    fun closeSleepEndTimePicker() {
        _sleepScheduleState.update {
            it.copy(showEndTimePicker = false)
        }
    }

    fun onSleepNotesChange(notes: String) {
        _sleepScheduleState.update {
            it.copy(notes = notes)
        }
    }

    fun setSleepStartTime(startTime: String) {
        _sleepScheduleState.update {
            it.copy(startTime = startTime)
        }
    }

    fun setSleepEndTime(endTime: String) {
        _sleepScheduleState.update {
            it.copy(endTime = endTime)
        }
    }

    fun setSleepStartDate(date: String) {
        _sleepScheduleState.update {
            it.copy(startDate = date)
        }
    }

    fun setSleepEndDate(date: String) {
        _sleepScheduleState.update {
            it.copy(endDate = date)
        }
    }

    fun addCustomSleepSchedule(startTimeStamp: Long, endTimeStamp: Long) {
        val selectedBaby = _babyScheduleUiState.value.selectedBabyData
        // Unlike the feeding path, this still submits when no baby is selected, with baby_id 0.
        // Neither timestamp is checked, so an end before the start passes through.
        val babyId = selectedBaby?.id?.toInt() ?: 0

        // Create sleep-specific data
        val sleepData = mapOf(
            "baby_id" to babyId,
            "endTime" to endTimeStamp.toString(),
            "isAIGenerated" to false,
            "isUTC" to 1,
            "notes" to _sleepScheduleState.value.notes,
            "startTime" to startTimeStamp.toString()
        )

        // Create main schedule item data
        val scheduleItemData = mapOf(
            "data" to sleepData,
            "dataType" to "sleep",
            "isUTC" to 1,
            "date" to startTimeStamp.toString(),
            "time" to TimeUtils.getSecondsElapsedSinceMidnightFromTimestamp(startTimeStamp)
        )

        Log.d("BabyScheduleViewModel", "Sleep data: $scheduleItemData")

        addCustomScheduleItem(scheduleItemData)

    }

    /**
     * LocalTime.plus wraps past midnight, so 45000 s gives "12:30 PM" and 90000 s (25 h) gives
     * "01:00 AM". The AM/PM text follows the default locale.
     */
    fun formatSecondsSinceMidnight(seconds: Int): String {
        val duration = Duration.ofSeconds(seconds.toLong())
        val time = LocalTime.MIDNIGHT.plus(duration)
        val formatter = DateTimeFormatter.ofPattern("hh:mm a")
        return time.format(formatter)
    }

    /**
     * isStartTime chooses whether the start or the end trio of fields is written; the other trio
     * is untouched. The caller must pass hours, min, formattedTime and calendar for the same
     * moment, since they are stored independently. epochSecond drops the calendar's milliseconds.
     */
    fun setSelectedEditScheduleTime(hours: Int, min: Int, formattedTime: String, calendar:Calendar, isStartTime: Boolean) {
        if(isStartTime) {
            _editScheduleUiState.update {
                it.copy(
                    formattedStartTime = formattedTime,
                    startSecondsFromMidnight = TimeUtils.getSecondsFromMidnight(hours, min),
                    startEpochSecond = calendar.toInstant().epochSecond
                )
            }
        } else {
            _editScheduleUiState.update {
                it.copy(
                    formattedEndTime = formattedTime,
                    endSecondsFromMidnight = TimeUtils.getSecondsFromMidnight(hours, min),
                    endEpochSecond = calendar.toInstant().epochSecond
                )
            }
        }
    }

}
