package com.alnevex.loop.viewmodels

import android.content.res.Resources
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.firestore.ListenerRegistration
import com.alnevex.loop.data.BabyMemberDataModel
import com.alnevex.loop.firestore.BabyScheduleModel
import com.alnevex.loop.firestore.BabyScheduleRepository
import com.alnevex.loop.firestore.BabyStaticSchedules
import com.alnevex.loop.firestore.ScheduleModel
import com.alnevex.loop.uiStates.AddCustomDevelopmentalSchedule
import com.alnevex.loop.uiStates.AddCustomDiaperScheduleState
import com.alnevex.loop.uiStates.AddCustomFeedingScheduleState
import com.alnevex.loop.uiStates.AddCustomSleepScheduleState
import com.alnevex.loop.uiStates.AddCustomWeightScheduleState
import com.alnevex.loop.uiStates.BabyScheduleState
import com.alnevex.loop.uiStates.EditScheduleUiState
import com.alnevex.loop.uiStates.SaveNewScheduleState
import com.alnevex.loop.uiStates.ScheduleKeyConfig
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class BabyScheduleViewModel @Inject constructor(
    private val babyScheduleRepository: BabyScheduleRepository,
) : ViewModel() {

    /**
     * Held so that a later observe call can cancel or remove the previous subscription instead of
     * stacking a second one.
     */
    private var generateScheduleListener: ListenerRegistration? = null
    private var scheduleDetailsJob: Job? = null
    private var scheduleListener: ListenerRegistration? = null
    private var scheduleStreamJob: Job? = null

    /**
     * Kept private and exposed read-only through getBabyScheduleUiState, so only this class
     * mutates it.
     */
    private val _babyScheduleUiState = MutableStateFlow(BabyScheduleState())
    private val babyScheduleUiState: StateFlow<BabyScheduleState> =
        _babyScheduleUiState.asStateFlow()

    private val _generatedSchedule = MutableStateFlow<List<ScheduleModel>>(emptyList())
    private val generatedSchedule: StateFlow<List<ScheduleModel>> = _generatedSchedule.asStateFlow()

    private val _loadingGeneratedSchedule = MutableStateFlow(false)
    private val loadingGeneratedSchedule: StateFlow<Boolean> = _loadingGeneratedSchedule.asStateFlow()

    private val _saveNewScheduleState = MutableStateFlow(SaveNewScheduleState())
    private val saveNewScheduleState: StateFlow<SaveNewScheduleState> = _saveNewScheduleState.asStateFlow()

    private val _addFeedingScheduleState = MutableStateFlow(AddCustomFeedingScheduleState())
    private val addFeedingScheduleState: StateFlow<AddCustomFeedingScheduleState> = _addFeedingScheduleState.asStateFlow()

    private val _loadingAddCustomScheduleItem = MutableStateFlow(false)
    private val loadingAddCustomScheduleItem: StateFlow<Boolean> = _loadingAddCustomScheduleItem.asStateFlow()

    private val _sleepScheduleState = MutableStateFlow(AddCustomSleepScheduleState())
    private val sleepScheduleState = _sleepScheduleState.asStateFlow()

    private val _editScheduleUiState = MutableStateFlow(EditScheduleUiState())
    private val editScheduleUiState = _editScheduleUiState.asStateFlow()

    private val _diaperScheduleState = MutableStateFlow(AddCustomDiaperScheduleState())
    private val diaperScheduleState = _diaperScheduleState.asStateFlow()

    private val _weightScheduleState = MutableStateFlow(AddCustomWeightScheduleState())
    private val weightScheduleState = _weightScheduleState.asStateFlow()

    private val _developmentalScheduleState = MutableStateFlow(AddCustomDevelopmentalSchedule())
    private val developmentalScheduleState: StateFlow<AddCustomDevelopmentalSchedule> = _developmentalScheduleState.asStateFlow()

    fun getBabyScheduleUiState(): StateFlow<BabyScheduleState> {
        return babyScheduleUiState
    }

    fun setBabyData(babyData: BabyMemberDataModel) {
        _babyScheduleUiState.update {
            it.copy(selectedBabyData = babyData)
        }

        Log.d("BabyScheduleViewModel", "Baby data set: $babyData")
    }

    fun setCurrentScheduleNeededKey(scheduleNeededKey: BabyStaticSchedules.ScheduleResult) {
        _babyScheduleUiState.update {
            it.copy(currentScheduleNeededKey = scheduleNeededKey)
        }
    }

    fun observerBabyScheduleStream() {

        // Returns silently when no baby is selected, so setBabyData must run first or no stream is
        // started.
        val selectedBabyId = babyScheduleUiState.value.selectedBabyData?.id ?: return

        // Cancels the previous collector so that re-observing, or switching babies, never leaves
        // an older stream writing into the shared UI state.
        scheduleStreamJob?.cancel()

        scheduleStreamJob = viewModelScope.launch {
            babyScheduleRepository.observeBabyScheduleStream(selectedBabyId)
                .catch { error ->
                    handleScheduleStreamError(error)
                }
                .collect { schedules ->
                    handleScheduleStreamSuccess(schedules = schedules)
                }
        }
    }

    private fun handleScheduleStreamSuccess(
        schedules: List<ScheduleModel>,
    ) {

        viewModelScope.launch {
            _babyScheduleUiState.update { state ->
                state.copy(
                    minBaseSchedule = schedules,
                    viewScheduleButtonText = if (schedules.isNotEmpty()) {
                        "View Schedule"
                    } else {
                        "Add Schedule"
                    },
                )
            }
        }

    }

    /**
     * Reached from catch, after which the upstream flow has completed. No further schedule updates
     * arrive until observerBabyScheduleStream is called again.
     */
    private fun handleScheduleStreamError(error: Throwable) {

        _babyScheduleUiState.update { state ->
            state.copy(
                showSnackbar = error is Resources.NotFoundException,
                snackbarMessage = error.localizedMessage,
            )
        }

        logError("Schedule Stream Observation Error", error)

    }

    /**
     * The scheduleConfig captured here is reused for every emission until this is called again
     * with a new one.
     */
    fun observeBabyScheduleConfig(
        scheduleConfig: ScheduleKeyConfig,
    ) {

        val selectedBabyId = babyScheduleUiState.value.selectedBabyData?.id ?: return

        scheduleDetailsJob?.cancel()

        scheduleDetailsJob = viewModelScope.launch {

            // Clears any error left by an earlier subscription before the new one emits.
            _babyScheduleUiState.update { it.copy(savedScheduleError = null) }

            babyScheduleRepository.observeBabyScheduleConfig(babyId = selectedBabyId)
                .catch { error ->
                    handleScheduleConfigError(error)
                }
                .collect { schedule ->
                    handleScheduleConfigSuccess(
                        schedule = schedule,
                        scheduleConfig = scheduleConfig,
                    )
                }
        }

    }

    private fun handleScheduleConfigSuccess(
        schedule: BabyScheduleModel,
        scheduleConfig: ScheduleKeyConfig,
    ) {

        viewModelScope.launch {

            // Runs on the incoming schedule before savedSchedule in the state is replaced, so it
            // works only from the values passed in, not from the state.
            checkScheduleMismatch(
                currentSchedule = schedule.usingSavedScheduleOfType.toString(),
                isModified = schedule.isModified,
                currentScheduleNeededKey = scheduleConfig.neededKey,
                currentScheduleNeededKeyList = scheduleConfig.neededKeyList
            )

            _babyScheduleUiState.update { state ->
                state.copy(
                    savedSchedule = schedule,
                    isSavedScheduleLoading = false,
                    savedScheduleError = null,
                )
            }

            // Runs only after savedSchedule and the loading flag have been updated in the same
            // coroutine.
            copyFirestoreSavedDelayToLocal()
        }

    }

}
