package com.alnevex.loop.viewmodels

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnevex.loop.firestore.BabyScheduleRepository
import com.alnevex.loop.uiStates.BabyScheduleState
import com.alnevex.loop.uiStates.EditScheduleUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class BabyScheduleViewModel @Inject constructor(
    private val babyScheduleRepository: BabyScheduleRepository
) : ViewModel() {

    private val _babyScheduleUiState = MutableStateFlow(BabyScheduleState())

    private val _editScheduleUiState = MutableStateFlow(EditScheduleUiState())

    fun editScheduleItem(documentId: String) {
        viewModelScope.launch {
            // This lookup runs before the try, so a missing baby is not handled by the catch or
            // finally below, and the loading flag is never set.
            val babyID = (_babyScheduleUiState.value.selectedBabyData?.id ?: throw IllegalStateException("No baby selected")).toInt()
            try
            {
                _editScheduleUiState.update { currentState ->
                    currentState.copy(isLoading = true)
                }
                // A startTimeStamp of 0 means no new start was picked, so the item's stored
                // feedStartTime is reused. Either way the value is sent as a string, e.g. 1500L
                // becomes "1500".
                var date = if(_editScheduleUiState.value.startTimeStamp == 0L) _editScheduleUiState.value.editScheduleItem?.scheduleData?.feedStartTime.toString() else _editScheduleUiState.value.startTimeStamp.toString()
                // A dataType not listed below yields an empty data map, which is still sent with
                // the date and time.
                var parsedData: Map<String, Any> = when(_editScheduleUiState.value.editScheduleItem?.dataType) {
                    "feed" -> {
                        buildMap<String, Any> {
                            put("baby_id", babyID)
                            put("isAIGenerated", false)
                            put("feedingType", _editScheduleUiState.value.feedingType)
                            put("feedStartTime", date)
                            // A feedingType other than these three adds no extra fields beyond the
                            // shared ones.
                            when(_editScheduleUiState.value.feedingType) {
                                "solid" -> {
                                    put("foodType", _editScheduleUiState.value.foodType)
                                }
                                "bottle" -> {
                                    put("duration", _editScheduleUiState.value.feedingDuration)
                                    put("milkType", _editScheduleUiState.value.milkType)
                                    put("feedingAmount", _editScheduleUiState.value.feedingAmount)
                                }
                                "nursing" -> {
                                    put("duration", _editScheduleUiState.value.feedingDuration)
                                    put("feedingAmount", _editScheduleUiState.value.feedingAmount)
                                }
                            }
                            put("notes", _editScheduleUiState.value.editScheduleNotes)
                        }
                    }
                    "sleep" -> {
                        buildMap<String, Any> {
                            put("baby_id", babyID)
                            put("isAIGenerated", false)
                            put("startTime", date)
                            // As with the start time, an endTimeStamp of 0 keeps the item's stored
                            // endTime.
                            var endTime = if(_editScheduleUiState.value.endTimeStamp == 0L) _editScheduleUiState.value.editScheduleItem?.scheduleData?.endTime.toString() else _editScheduleUiState.value.endTimeStamp.toString()
                            put("endTime", endTime)
                            put("notes", _editScheduleUiState.value.editScheduleNotes)
                        }
                    }
                    "weight" -> {
                        buildMap<String, Any> {
                            put("baby_id", babyID)
                            put("isAIGenerated", false)
                            put("weight", _editScheduleUiState.value.weight)
                            put("notes", _editScheduleUiState.value.editScheduleNotes)
                        }
                    }
                    "developmental" -> {
                        buildMap<String, Any> {
                            put("baby_id", babyID)
                            put("isAIGenerated", false)
                            put("activities", _editScheduleUiState.value.activities)
                            put("notes", _editScheduleUiState.value.editScheduleNotes)
                            put("startTime", date)
                        }
                    }
                    "diaper" -> {
                        buildMap<String, Any> {
                            put("baby_id", babyID)
                            put("isAIGenerated", false)
                            put("diaperType", _editScheduleUiState.value.diaperType)
                            put("changedTime", date)
                            put("notes", _editScheduleUiState.value.editScheduleNotes)
                        }
                    }
                    else -> {
                        mapOf<String, Any>()
                    }
                }
                // If secondsFromMidnightStart is 0 and the item has no stored time, this throws.
                // The catch below then clears isLoading but sets no error flag.
                val scheduleMap = mapOf(
                    "data" to parsedData,
                    "date" to date,
                    "isUTC" to 1,
                    "time" to if(_editScheduleUiState.value.secondsFromMidnightStart == 0) _editScheduleUiState.value.editScheduleItem?.time ?: throw IllegalStateException("No time Available") else _editScheduleUiState.value.secondsFromMidnightStart.toString()
                )
                Log.d("BabyScheduleViewModel", "Edited schedule selected data: $scheduleMap")
                
                val result = babyScheduleRepository.editScheduleItem(babyID.toString(), documentId, scheduleMap)
                // Success and failure are checked separately. A result that is neither leaves
                // isLoading set until the next update.
                if(result.isSuccess) {
                    setIsModifiedFireStore()
                    _editScheduleUiState.update { currentState ->
                        currentState.copy(isLoading = false, isButtonSuccess = true)
                    }
                }

                if(result.exceptionOrNull() != null) {
                    // The one-second pause runs inside update, so the error flag appears only
                    // after it.
                    _editScheduleUiState.update { currentState ->
                        // Pause before showing the error state
                        delay(1000)
                        currentState.copy(isLoading = false, isButtonError = true)
                    }
                }
            }
            catch (e: Exception) {
                Log.d("BabyScheduleViewModel", "Error editScheduleItem: $e")
                _editScheduleUiState.update { currentState ->
                    currentState.copy(isLoading = false)
                }
            }
            finally {
                // Reset the button state after a short pause
                delay(800)
                // The finally block runs after both success and failure. It clears both button
                // flags 800 ms later, so each state shows only briefly.
                _editScheduleUiState.update { currentState ->
                    currentState.copy(isButtonSuccess = false, isButtonError = false)
                }
            }
        }
    }
    
}
