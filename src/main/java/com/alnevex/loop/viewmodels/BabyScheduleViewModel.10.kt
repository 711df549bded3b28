package com.alnevex.loop.viewmodels

import android.util.Log
import androidx.lifecycle.ViewModel
import com.alnevex.loop.uiStates.AddCustomDevelopmentalSchedule
import com.alnevex.loop.uiStates.AddCustomDiaperScheduleState
import com.alnevex.loop.uiStates.AddCustomFeedingScheduleState
import com.alnevex.loop.uiStates.AddCustomSleepScheduleState
import com.alnevex.loop.uiStates.AddCustomWeightScheduleState
import com.alnevex.loop.uiStates.BabyScheduleState
import com.alnevex.loop.utility.TimeUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class BabyScheduleViewModel: ViewModel() {
    private val _babyScheduleUiState = MutableStateFlow(BabyScheduleState())

    //feeding schedule state
    private val _addFeedingScheduleState =
        MutableStateFlow(AddCustomFeedingScheduleState())

    //sleep schedule state
    private val _sleepScheduleState =
        MutableStateFlow(AddCustomSleepScheduleState())

    //diaper schedule state
    private val _diaperScheduleState =
        MutableStateFlow(AddCustomDiaperScheduleState())

    //weight schedule state
    private val _weightScheduleState =
        MutableStateFlow(AddCustomWeightScheduleState())

    //developmental schedule state

    private val _developmentalScheduleState =
        MutableStateFlow(
            AddCustomDevelopmentalSchedule(
                isDevelopmentalScheduleValid = false,
            )
        )

    //schedule item loading state
    private val _loadingAddCustomScheduleItem = MutableStateFlow(false)


    fun addCustomDevelopmentalSchedule(timeStamp: Long) {
        // The payload nests a "data" map inside an outer envelope. "isUTC" is sent at both levels,
        // and the same timestamp feeds "startTime", "date" and "time".
        val data = mapOf(
            "data" to mapOf(
                "baby_id" to (_babyScheduleUiState.value.selectedBabyData?.id?.toIntOrNull() ?: 0),
                "activities" to (_developmentalScheduleState.value.developmentalActivityList?: listOf()),
                "isAIGenerated" to false,
                "isUTC" to 1,
                "notes" to (_developmentalScheduleState.value.notes),
                "startTime" to _developmentalScheduleState.value.timeStamp.toString(),
            ),
            "dataType" to "developmental",
            "isUTC" to 1,
            "date" to _developmentalScheduleState.value.timeStamp.toString(),
            "time" to TimeUtils.getSecondsElapsedSinceMidnightFromTimestamp(
                _developmentalScheduleState.value.timeStamp
            )
        )

        Log.d("BabyScheduleViewModel", "Developmental data: $data")
        addCustomScheduleItem(data)
    }
    
    /**
     * Clears every add-schedule form and the loading flag so the next form starts from defaults.
     */
    fun resetAddCustomScheduleVariables() {
        _addFeedingScheduleState.value =
            AddCustomFeedingScheduleState()
        _sleepScheduleState.value =
            AddCustomSleepScheduleState()
        _diaperScheduleState.value =
            AddCustomDiaperScheduleState()

        _weightScheduleState.value =
            AddCustomWeightScheduleState()
        _developmentalScheduleState.value =
            AddCustomDevelopmentalSchedule()
        _loadingAddCustomScheduleItem.value = false
    }

    /**
     * Each call shifts the schedule by 1800 seconds (30 minutes). Two calls give 3600.
     */
    fun addDelay() {
        _babyScheduleUiState.update { currentState ->
            currentState.copy(
                scheduleDelaySeconds = currentState.scheduleDelaySeconds + 1800
            )
        }
    }

    /**
     * Each call subtracts the same 1800-second step that addDelay adds.
     */
    fun removeDelay() {
        _babyScheduleUiState.update { currentState ->
            currentState.copy(
                scheduleDelaySeconds = currentState.scheduleDelaySeconds - 1800
            )
        }
    }

    /**
     * Overwrites any unsaved local delay with the stored value, so pending add or remove steps are
     * lost.
     */
    fun copyFirestoreSavedDelayToLocal() {
        _babyScheduleUiState.update { currentState ->
            var delay = 0L
            try {
                // Parsing through Double accepts decimal text such as "1800.0" and truncates it,
                // so "90.7" becomes 90. A null value gives 0.
                delay = currentState.babyScheduleDetails?.delayedBy?.toDouble()?.toLong() ?: 0
            } catch (e: NumberFormatException) {
                Log.e("BabyScheduleViewModel", "Error converting delay: ${e.message}")
            }
            currentState.copy(
                scheduleDelaySeconds = delay
            )
        }
    }

    fun openSaveDelayDialog() {
        _babyScheduleUiState.update { currentState ->
            currentState.copy(
                showSaveDelayDialog = true
            )
        }
    }

    fun closeSaveDelayDialog() {
        _babyScheduleUiState.update { currentState ->
            currentState.copy(
                showSaveDelayDialog = false
            )
        }
    }

    fun openRemoveDelayDialog() {
        _babyScheduleUiState.update { currentState ->
            currentState.copy(
                showRemoveDelayDialog = true
            )
        }
    }

    fun closeRemoveDelayDialog() {
        _babyScheduleUiState.update { currentState ->
            currentState.copy(
                showRemoveDelayDialog = false
            )
        }
    }


}
