package com.alnevex.loop.viewmodels

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnevex.loop.firestore.BabyScheduleRepository
import com.alnevex.loop.firestore.ScheduleModel
import com.alnevex.loop.uiStates.BabyScheduleState
import com.alnevex.loop.uiStates.EditScheduleUiState
import com.alnevex.loop.utility.TimeUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class BabyScheduleViewModel() : ViewModel() {

    private val babyScheduleRepository = BabyScheduleRepository()

    private val _babyScheduleUiState = MutableStateFlow(BabyScheduleState())


    private val _editScheduleUiState = MutableStateFlow(EditScheduleUiState())

    fun getEditScheduleItem(documentId: String) {
        viewModelScope.launch {
            // The id is read before the try block, so a missing selected baby is not handled by
            // the catch below.
            val id = _babyScheduleUiState.value.selectedBabyData?.id
                ?: throw IllegalStateException("No baby selected")
            try {
                _editScheduleUiState.update { it.copy(isLoading = true) }
                // This collects every emission, so each later emission rebuilds the edit fields
                // and replaces any edits made since the last one.
                babyScheduleRepository.getEditScheduleItem(id, documentId).collect { result ->
                    result.onSuccess { schedule ->
                        prepareEditableScheduleData(schedule)
                        if (_editScheduleUiState.value.isLoading) {
                            _editScheduleUiState.update { it.copy(isLoading = false) }
                        }
                        Log.d("BabyScheduleViewModel", "Edit schedule item: $schedule")
                    }
                    result.onFailure {
                        Log.d("BabyScheduleViewModel", "Failed to get schedule data: $it")
                        if (_editScheduleUiState.value.isLoading) {
                            _editScheduleUiState.update { it.copy(isLoading = false) }
                        }
                    }
                }
            } catch (e: Exception) {
                Log.d("BabyScheduleViewModel", "Error getEditScheduleItem: $e")
                // Loading is cleared on any thrown error so the screen does not stay in its
                // loading state.
                _editScheduleUiState.update { it.copy(isLoading = false) }
            }
        }

    }

    private fun prepareEditableScheduleData(schedule: ScheduleModel){
        viewModelScope.launch {
            val feedingType = schedule.scheduleData.feedingType
            // time holds seconds since midnight, so 27000 is 7.5 hours after midnight; a null time
            // falls back to 0, which is midnight.
            val startTime = TimeUtils.formatSecondsSinceMidnight(schedule.time?.toInt() ?: 0)
            // An empty end time means the entry has no end. A non-numeric end time shows as an
            // empty string.
            val endTime = if (schedule.scheduleData.endTime != "") {
                try {
                    TimeUtils.formatUnixTimestamp(schedule.scheduleData.endTime.toLong(), true)
                } catch (e: Exception) {
                    Log.d("BabyScheduleViewModel", "Error converting end time to long: $e")
                    ""
                }
            } else {
                "End time not applicable"
            }
            val notes = schedule.scheduleData.notes
            val feedingAmount = schedule.scheduleData.feedingAmount
            val duration = schedule.scheduleData.duration
            val foodType = schedule.scheduleData.foodType
            val milkType = schedule.scheduleData.milkType

            // If the date does not parse as a number, the start timestamp is 0.
            val startTimestamp = try {
                schedule.date.toLong()
            } catch (e: Exception) {
                Log.d("BabyScheduleViewModel", "Error converting start time to long: $e")
                0L
            }

            // An empty or non-numeric end time gives 0, so endTimestamp is 0 whenever endTime
            // shows the "not applicable" text.
            val endTimestamp = try {
                schedule.scheduleData.endTime.toLong()
            } catch (e: Exception) {
                Log.d("BabyScheduleViewModel", "Error converting end time stamp to long: $e")
                0L
            }

            // All fields go into one update, so observers never see a partly filled edit state.
            _editScheduleUiState.update { state ->
                state.copy(
                    startTime = startTime,
                    endTime = endTime,
                    startTimestamp = startTimestamp,
                    endTimestamp = endTimestamp,
                    notes = notes,
                    feedingType = feedingType,
                    feedingAmount = feedingAmount,
                    duration = duration,
                    foodType = foodType,
                    milkType = milkType,
                    diaperType = schedule.scheduleData.diaperType,
                    weight = schedule.scheduleData.weight,
                    activities = schedule.scheduleData.activities
                )
            }

            Log.d("BabyScheduleViewModel", "Editable schedule data: ${_editScheduleUiState.value}")

        }
    }

    fun onEditScheduleNotesChange(notes: String) {
        _editScheduleUiState.update { it.copy(notes = notes) }
    }

    fun onEditScheduleFeedingTypeChange(feedingType: String) {
        _editScheduleUiState.update { it.copy(feedingType = feedingType) }
    }

    fun onEditScheduleFeedingAmountChange(amount: String) {
        _editScheduleUiState.update { it.copy(feedingAmount = amount) }
    }

    fun onEditScheduleFeedingDurationChange(duration: String) {
        _editScheduleUiState.update { it.copy(duration = duration) }
    }

    fun onEditScheduleFoodTypeChange(foodType: String) {
        _editScheduleUiState.update { it.copy(foodType = foodType) }
    }

    fun onEditScheduleTimePickerOne(value: Boolean) {
        _editScheduleUiState.update { it.copy(showTimePickerOne = value) }
    }

    fun onEditScheduleTimePickerTwo(value: Boolean) {
        _editScheduleUiState.update { it.copy(showTimePickerTwo = value) }
    }

    fun onEditScheduleDiaperTypeChange(type: String) {
        _editScheduleUiState.update { it.copy(diaperType = type) }
    }

    fun onEditScheduleWeightChange(weight: String) {
        _editScheduleUiState.update { it.copy(weight = weight) }
    }

    // For the TextBox value
    fun onEditScheduleActivityTextBoxChange(value: String) {
        _editScheduleUiState.update { it.copy(activityInput = value) }
    }

    // Add to list and clear the text box
    fun onEditScheduleAddActivity(activity: String) {
        // Adding an activity already in the list leaves the list unchanged but still clears the
        // text box.
        _editScheduleUiState.update { state ->
            state.copy(
                activities = if (activity in state.activities) state.activities else state.activities + activity,
                activityInput = ""
            )
        }
    }

    // Remove from list and clear the text box
    fun onEditScheduleRemoveActivity(activity: String) {
        // Because adding skips duplicates, removal drops the only matching entry; an absent
        // activity leaves the list as it is.
        _editScheduleUiState.update { state ->
            state.copy(
                activities = if (activity in state.activities) state.activities - activity else state.activities,
                activityInput = ""
            )
        }
    }

    
}
