package com.alnevex.loop.viewmodels

import android.content.res.Resources
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.firestore.ListenerRegistration
import com.alnevex.loop.firestore.BabyScheduleRepository
import com.alnevex.loop.firestore.BabyStaticSchedules
import com.alnevex.loop.firestore.ScheduleModel
import com.alnevex.loop.uiStates.BabyScheduleState
import com.alnevex.loop.uiStates.MarkLoggedStatus
import com.alnevex.loop.uiStates.SaveNewScheduleState
import com.alnevex.loop.uiStates.ScheduleKeyConfig
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.math.abs

@HiltViewModel
class BabyScheduleViewModel @Inject constructor(
    internal val babyScheduleRepository: BabyScheduleRepository,
) : ViewModel() {

    private fun logError(message: String, error: Throwable) {
        Log.e("BabyScheduleViewModel", message, error)
    }

    private var scheduleListener: ListenerRegistration? = null
    private var generateScheduleListener : ListenerRegistration? = null
    private var scheduleDetailsJob: Job? = null
    private var scheduleStreamJob: Job? = null

    internal val _babyScheduleUiState = MutableStateFlow(BabyScheduleState())

    private val _generatedSchedule = MutableStateFlow<List<ScheduleModel>>(emptyList())
    val generatedSchedule: StateFlow<List<ScheduleModel>> get() = _generatedSchedule

    private var _loadingGeneratedSchedule = MutableStateFlow(false)
    val loadingGeneratedSchedule : StateFlow<Boolean> get() = _loadingGeneratedSchedule

    private val _saveNewScheduleState = MutableStateFlow<SaveNewScheduleState>(SaveNewScheduleState.Idle)
    val saveNewScheduleState: StateFlow<SaveNewScheduleState> = _saveNewScheduleState

    /**
     * isResourceNotFound is reset to false for any other error type.
     */
    internal fun handleScheduleConfigError(error: Throwable) {
        _babyScheduleUiState.update { currentState ->
            currentState.copy(
                isResourceNotFound = error is Resources.NotFoundException,
                errorMessage = error.localizedMessage
            )
        }
        logError("Schedule Observation Error", error)
    }

    private fun cleanupListener() {
        scheduleListener?.remove()
        generateScheduleListener?.remove()
        scheduleListener = null
    }

    override fun onCleared() {
        super.onCleared()
        cleanupListener()
        scheduleDetailsJob?.cancel()
        scheduleStreamJob?.cancel()
    }

    /**
     * Checks if the current active schedule key matches the required key or one of the
     * user-choice keys, and flags whether the schedule has been customized.
     *
     * @param currentSchedule The schedule key currently active for the baby.
     * @param currentScheduleNeededKey The key required for the baby's current age/weeks, if any.
     * @param currentScheduleNeededKeyList The keys the user may choose from, if any.
     * @param isModified Whether the active schedule has been customized.
     */
    private fun checkScheduleMismatch(
        currentSchedule: String,
        currentScheduleNeededKey: String? = null,
        currentScheduleNeededKeyList: List<String>? = null,
        isModified: Boolean
    ) {

        // A blank key or the literal string "null" both count as having no active schedule, so the
        // mismatch flag is raised.
        if (currentSchedule == "null" || currentSchedule.isEmpty()) {
            _babyScheduleUiState.update { currentState ->
                currentState.copy(
                    bonnetMismatch = true,
                )
            }
        }

        // scheduleCustomized is rewritten on every call. bonnetMismatch is only ever set to true
        // in this method and never cleared here, so a flag raised earlier stays set.
        if (isModified) {
            _babyScheduleUiState.update { currentState ->
                currentState.copy(
                    scheduleCustomized = true,
                )
            }
        } else {
            _babyScheduleUiState.update { currentState ->
                currentState.copy(
                    scheduleCustomized = false,
                )
            }
        }


        // A null needed key skips this check. A match here does not clear a mismatch raised by the
        // blank-key or list checks.
        if (currentScheduleNeededKey != null && currentSchedule != currentScheduleNeededKey) {
            _babyScheduleUiState.update { currentState ->
                currentState.copy(
                    bonnetMismatch = true,
                )
            }
        }
        // A null list skips this check. That is why the caller passes null instead of an empty
        // list, which would flag every key as a mismatch.
        if (currentScheduleNeededKeyList != null && !currentScheduleNeededKeyList.contains(currentSchedule)) {
            _babyScheduleUiState.update { currentState ->
                currentState.copy(
                    bonnetMismatch = true,
                )
            }
        }
    }

    fun deleteScheduleItem(documentId: String) {
        viewModelScope.launch {
            deleteScheduleItemAction(documentId, this@BabyScheduleViewModel)
        }
    }

    fun generateNewSchedule(scheduleKey: String) {
        viewModelScope.launch {
            _babyScheduleUiState.update { currentState ->
                currentState.copy(
                    isGeneratingSchedule = true
                )
            }
            // The chosen key is stored before generation starts, so it remains in the state even
            // if generation fails.
            setFinalSelectedScheduleKey(scheduleKey)

            // Flow.catch only handles errors thrown upstream of it. An exception thrown inside
            // handleGenerateScheduleResult during collect is not routed to
            // handleGenerateScheduleError.
            val generateScheduleresult = babyScheduleRepository.generateSchedule(scheduleKey = scheduleKey).catch { error ->
                handleGenerateScheduleError(error)
            }
            generateScheduleresult.collect { result ->
                handleGenerateScheduleResult(result)
            }
        }
    }

    private fun setFinalSelectedScheduleKey(selectedScheduleKey: String) {
            _babyScheduleUiState.update { currentState ->
                currentState.copy(
                    currentScheduleKey = selectedScheduleKey,
                )
            }
    }

    fun getBabyScheduleStatus() {

        viewModelScope.launch {
            _babyScheduleUiState.update { currentState ->
                currentState.copy(
                    isLoading = true
                )
            }

            // Get the required keys based on age
            val currentStatusKey = BabyStaticSchedules.getRequiredBabyScheduleKey(
                _babyScheduleUiState.value.selectedBabyData?.ageDetails?.months ?: 0,
                _babyScheduleUiState.value.selectedBabyData?.ageDetails?.weeks
            )


            currentStatusKey?.let {
                setCurrentScheduleNeededKey(scheduleNeededKey = currentStatusKey)
            }

            val currentScheduleKeyList = mutableListOf<String>()

            currentStatusKey?.userChoice?.forEach { choice ->

                val keyOfTheSchedule = choice["documentKey"] ?: ""
                currentScheduleKeyList.add(keyOfTheSchedule)
            }
            // Start the observation
            observerBabyScheduleStream()

            observeBabyScheduleConfig(
                ScheduleKeyConfig(
                    key = currentStatusKey?.key,
                    userChoiceList = if(currentScheduleKeyList.isNotEmpty()){ currentScheduleKeyList}else{ null}
                )
            )

            // isLoading is cleared after a fixed 1200 ms, whether or not the observed data has
            // arrived by then.
            delay(1200L)

            _babyScheduleUiState.update { currentState ->
                currentState.copy(
                    isLoading = false
                )
            }
        }

    }

    /**
     * Returns a human-readable duration from two second values. The order of the times does not
     * matter, and fractions are truncated. For example, 100.0 and 3761.5 give 3661 s, shown as "1
     * h 1 m 1 s". 7200 gives "2 h", because zero parts are omitted. A null input or a zero
     * difference gives "".
     */
    fun calculateSleepDuration(startTime: Double?, endTime: Double?): String {

        val totalSeconds = if (startTime != null && endTime != null) {
            abs(endTime - startTime).toInt()
        } else {
            0
        }

        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        return buildString {
            if (hours > 0) {
                append("$hours h ")
            }
            if (minutes > 0) {
                append("$minutes m ")
            }
            if (seconds > 0) {
                append("$seconds s")
            }
        }
            .trim()
    }

    /**
     * loggedTime is in epoch seconds and is compared against today's date in the device's default
     * zone. An out-of-range value makes Instant throw, and the method then returns false.
     */
    fun checkIfLoggedToday(loggedTime: Long): Boolean {

        return try {

            val currentDate = LocalDate.now()
            val loggedDate = Instant.ofEpochSecond(loggedTime)
                .atZone(ZoneId.systemDefault())
                .toLocalDate()

            currentDate == loggedDate
        } catch (e: Exception) {

            Log.d("BabyScheduleViewModel", "Error checkIfLoggedToday: $e")

            false
        }
    }

    fun markScheduleAsLogged(documentId: String, timeStamp: Long) {

        viewModelScope.launch {

            try {

                // With no baby selected, an empty babyId is sent.
                babyScheduleRepository.markAsLogged(
                    babyId = _babyScheduleUiState.value.selectedBabyData?.id ?: "",
                    documentID = documentId,
                    time = timeStamp
                ).catch { exception ->

                    handleMarkAsLoggedError(exception)

                }.collect { action ->
                    handleMarkAsLoggedResult(action)
                }
            } catch (e: Exception) {

                _babyScheduleUiState.value.markAsLoggedStatus = MarkLoggedStatus.Error(e)
                Log.d("BabyScheduleViewModel", "Error marking as logged: $e")

            }
        }
    }

    fun clearAndResetValues() {

        // Replaces the whole state with defaults, which also drops the selected baby and every
        // flag.
        _babyScheduleUiState.value = BabyScheduleState()
    }

    fun clearGeneratedSchedule() {

        _generatedSchedule.value = emptyList()
    }

}
