package com.alnevex.loop.viewmodels

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.alnevex.loop.firestore.BabyScheduleRepository
import com.alnevex.loop.uiStates.AddDelayStatus
import com.alnevex.loop.uiStates.BabyScheduleState
import com.alnevex.loop.uiStates.RemoveDelayStatus
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/**
 * Holds the schedule state for the selected baby; work runs in viewModelScope, so it is cancelled
 * when the ViewModel is cleared.
 */
@HiltViewModel
class BabyScheduleViewModel @Inject constructor(
    private val babyScheduleRepository: BabyScheduleRepository,
) : ViewModel() {

    // Baby-specific schedule state (UI-friendly)
    private val _babyScheduleUiState = MutableStateFlow(BabyScheduleState())

    /**
     * Adds a delay to the baby's schedule
     */
    fun addDelayToScheduleOld(delay: Long) {
        viewModelScope.launch {
            // The dialog closes as soon as Loading is set, not after the write.
            _babyScheduleUiState.update {
                it.copy(
                    addDelayStatus = AddDelayStatus.Loading,
                    showAddDelayDialog = false
                )
            }
            try {
                // A delay of 0 clears isDelayed. For example, 15 is stored as delayedBy "15" with
                // isDelayed true.
                val delayData = mapOf(
                    "delayedBy" to delay.toString(),
                    "isDelayed" to (delay != 0L)
                )
                // The listeners update the state, and await() suspends until the task ends. On
                // failure or cancellation await() also throws, so the catch block sets the error
                // status as well.
                Firebase.firestore.collection("babySchedules")
                    .document(_babyScheduleUiState.value.selectedBabyData?.id ?: "").update(delayData)
                    .addOnSuccessListener {
                        _babyScheduleUiState.update {
                            it.copy(
                                addDelayStatus = AddDelayStatus.Success,
                                isAddDelaySuccessful = true
                            )
                        }
                        getBabyScheduleStatus()
                    }
                    .addOnFailureListener { e ->
                        _babyScheduleUiState.update {
                            it.copy(
                                addDelayStatus = AddDelayStatus.Error(e),
                                isAddDelayFailed = true
                            )
                        }
                    }
                    .addOnCanceledListener {
                        _babyScheduleUiState.update {
                            it.copy(
                                addDelayStatus = AddDelayStatus.Error(Exception("Canceled")),
                                isAddDelayFailed = true
                            )
                        }
                    }
                    .await()
            } catch (e: Exception) {
                _babyScheduleUiState.update {
                    it.copy(
                        addDelayStatus = AddDelayStatus.Error(e),
                        showAddDelayDialog = false
                    )
                }
            } finally {
                // Runs on success, failure and exception alike: the outcome stays visible for 800
                // ms, then the status returns to Idle and both flags clear so the next attempt
                // starts fresh.
                delay(800)
                _babyScheduleUiState.update {
                    it.copy(
                        addDelayStatus = AddDelayStatus.Idle,
                        isAddDelaySuccessful = false,
                        isAddDelayFailed = false
                    )
                }
            }
        }
    }

    /**
     * Clears the selected baby's delay through the repository and drives the remove status through
     * Loading, Success or Error, then Idle.
     */
    fun removeDelayFromSchedule() {
        viewModelScope.launch {
            // This lookup sits before the try, so with no selected baby the exception leaves the
            // coroutine without setting Loading, Error or the Idle reset.
            val babyId: String = _babyScheduleUiState.value.selectedBabyData?.id
                ?: throw IllegalStateException("No baby selected")
            try {
                // Set loading state
                _babyScheduleUiState.update {
                    it.copy(
                        removeDelayStatusOld = RemoveDelayStatus.Loading,
                        showRemoveDelayDialog = false
                    )
                }

                // Remove delay from Firestore
                val result = babyScheduleRepository.removeDelay(babyId)

                // The reload is requested before the success status is published.
                result.onSuccess {
                    Log.d("BabyScheduleViewModel", "Delay removed from schedule")
                    // Reload schedule data
                    getBabyScheduleStatus()

                    _babyScheduleUiState.update {
                        it.copy(
                            removeDelayStatusOld = RemoveDelayStatus.Success,
                            isRemoveDelaySuccessful = true
                        )
                    }
                }.onFailure { exception ->
                    Log.d("BabyScheduleViewModel", "Error removing delay from schedule: $exception")
                    _babyScheduleUiState.update {
                        it.copy(
                            removeDelayStatusOld = RemoveDelayStatus.Error,
                            isRemoveDelayFailed = true
                        )
                    }
                }

            } catch (e: Exception) {
                Log.d("BabyScheduleViewModel", "Error removeDelayFromSchedule: $e")
                _babyScheduleUiState.update {
                    it.copy(
                        removeDelayStatusOld = RemoveDelayStatus.Error,
                        showRemoveDelayDialog = false
                    )
                }
            } finally {
                // Keeps the remove outcome visible for 500 ms before the status and flags reset.
                delay(500)
                _babyScheduleUiState.update {
                    it.copy(
                        removeDelayStatusOld = RemoveDelayStatus.Idle,
                        isRemoveDelaySuccessful = false,
                        isRemoveDelayFailed = false
                    )
                }
            }
        }
    }
}
