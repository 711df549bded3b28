package com.alnevex.loop.viewmodels

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.alnevex.loop.firestore.BabyScheduleRepository
import com.alnevex.loop.uiStates.AddDelayStatus
import com.alnevex.loop.uiStates.BabyScheduleState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/**
 * Holds the baby schedule screen state. The repository is a constructor parameter with a default,
 * so another one can be passed in.
 */
class BabyScheduleViewModel(
    private val babyScheduleRepository: BabyScheduleRepository = BabyScheduleRepository()
) : ViewModel() {
    private val _babyScheduleUiState = MutableStateFlow(BabyScheduleState())

    private val _loadingAddCustomScheduleItem = MutableStateFlow(false)

    /**
     * Add a custom schedule item
     */
    fun addCustomScheduleItem(scheduleItemData: Map<String, Any?>) {
        viewModelScope.launch {
            _loadingAddCustomScheduleItem.value = true
            try {
                val babyId =
                    _babyScheduleUiState.value.selectedBabyData?.id ?: throw IllegalStateException("No baby selected")
                val db = Firebase.firestore
                val babySchedulesRef = db.collection("babySchedules").document(babyId)

                db.collection("babySchedules")
                    .document(babyId)
                    .collection("schedules")
                    .add(scheduleItemData)
                    .addOnSuccessListener {
                        _babyScheduleUiState.update { it.copy(
                            successAddingCustomScheduleItem = true
                        ) }
                        Log.d("BabyScheduleViewModel", "Custom schedule item added")
                    }
                    .addOnFailureListener { e ->
                        Log.d("BabyScheduleViewModel", "Error adding custom schedule item: $e")
                    }.await()

                // This runs only after the add above completes. If the add fails, await throws and
                // skips to the catch, so isModified is set only once the item is stored.
                babySchedulesRef.update(mapOf("isModified" to true))
                    .addOnSuccessListener {
                        _babyScheduleUiState.update { it.copy(
                            successChangingIsModified = true
                        ) }
                        Log.d("BabyScheduleViewModel", "Baby document updated")
                    }
                    .addOnFailureListener { e ->
                        Log.d("BabyScheduleViewModel", "Error updating baby document: $e")
                    }.await()

            } catch (e: Exception) {
                Log.d("BabyScheduleViewModel", "Error addCustomScheduleItem: $e")
            }

            // Wait then reset the schedule item and schedule modified states
            delay(1500)

            if (_babyScheduleUiState.value.successAddingCustomScheduleItem) {
                _babyScheduleUiState.update { it.copy(
                    successAddingCustomScheduleItem = false
                ) }
            }

            if (_babyScheduleUiState.value.successChangingIsModified) {
                _babyScheduleUiState.update { it.copy(
                    successChangingIsModified = false
                ) }
            }

            // Loading is cleared only after the delay, and on every path, because the catch
            // handles all exceptions.
            _loadingAddCustomScheduleItem.value = false
        }
    }

    /**
     * Add a delay to the schedule
     * @param delay The delay to be added
     */
    fun addDelayToSchedule(delay: Long) {
        viewModelScope.launch {
            val babyId = _babyScheduleUiState.value.selectedBabyData?.id
                ?: throw IllegalStateException("No baby selected")

            try {
                // The dialog is closed before the request starts, so it is already gone whatever
                // the result.
                _babyScheduleUiState.update {
                    it.copy(
                        addDelayStatus = AddDelayStatus.Loading,
                        showAddDelayDialog = false
                    )
                }

                val result = babyScheduleRepository.addDelayToSchedule(babyId, delay)

                result.onSuccess { _ ->
                    _babyScheduleUiState.update {
                        it.copy(
                            addDelayStatus = AddDelayStatus.Success,
                            isDelayAdded = true
                        )
                    }
                    getBabyScheduleStatus() // Reload the schedule status
                }

                result.onFailure { exception ->
                    _babyScheduleUiState.update {
                        it.copy(
                            addDelayStatus = AddDelayStatus.Error(exception as Exception),
                            errorAddingDelay = true
                        )
                    }
                }

            } catch (e: Exception) {
                _babyScheduleUiState.update {
                    it.copy(
                        addDelayStatus = AddDelayStatus.Error(e),
                        showAddDelayDialog = false
                    )
                }
            } finally {
                // This runs after success, failure or exception. The status stays visible for 800
                // ms, then returns to Idle with both one-shot flags cleared.
                delay(800)

                _babyScheduleUiState.update {
                    it.copy(
                        addDelayStatus = AddDelayStatus.Idle,
                        isDelayAdded = false,
                        errorAddingDelay = false
                    )
                }
            }
        }
    }
}
