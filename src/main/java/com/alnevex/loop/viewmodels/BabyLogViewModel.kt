/*
 * Holds the UI state for a selected baby's log screen and fills it from three repository flows:
 * photos, log count and mixed logs. Selecting a baby stores it in the state and then starts all
 * three loads. Each load runs in its own job, and a new load replaces any earlier job for the same
 * kind of data. Each collector writes only its own field, so the three streams can arrive in any
 * order without overwriting each other. resetValues restores the default state.
 */
package com.alnevex.loop.viewmodels

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnevex.loop.data.BabyMemberDataModel
import com.alnevex.loop.repositories.BabyLogsRepository
import com.alnevex.loop.uiStates.BabyLogUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class BabyLogViewModel@Inject constructor(private val repository: BabyLogsRepository): ViewModel() {
    private val _babyLogUiState: MutableStateFlow<BabyLogUiState> = MutableStateFlow(BabyLogUiState())
    val babyLogUiState: StateFlow<BabyLogUiState> = _babyLogUiState.asStateFlow()
    private var photosJob: Job? = null
    private var logsCountJob: Job? = null
    private var mixedLogsJob: Job? = null

    fun setAndGetBabyData(context: Context,id: String, selectedBaby: BabyMemberDataModel) {
        // The baby is stored before any loading starts, so the screen can show it while the data
        // arrive.
        _babyLogUiState.update { currentState ->
            currentState.copy(selectedBabyData = selectedBaby)
        }
        getBabyPhotosData(id)
        getBabyLogsCount(id)
        getBabyMixedLogs(id)
    }

    fun getBabyPhotosData(id: String) {
        // Cancelling first means that after a fast switch between babies only the newest id's flow
        // updates photosData, so an older flow cannot keep writing the wrong baby's photos.
        photosJob?.cancel()
        photosJob = viewModelScope.launch {
            // catch only logs the error, so a failing flow stops without changing state and
            // photosData keeps its last value.
            repository.getBabyPhotoListV2(id).catch { error ->
                Log.d("BabyLogViewModel", "error in gettting photos $error ")
            }.onEach { photos ->
                Log.d("BabyLogViewModel", "babyPhotosData: $photos")
                // update applies the copy atomically and retries if another collector changed the
                // state in between, so no concurrent field write is lost.
                _babyLogUiState.update { currentState ->
                    currentState.copy(
                        photosData = photos
                    )
                }
            }.launchIn(this)
        }
    }


    fun getBabyLogsCount(id: String) {
        logsCountJob?.cancel()
        logsCountJob = viewModelScope.launch {
            repository.getBabyLogsCount(id).catch { error ->
                Log.d("BabyLogViewModel", "error in gettting logs count $error ")
            }.onEach { logsCount ->
                Log.d("BabyLogViewModel", "babyLogsCount: $logsCount")
                _babyLogUiState.update { currentState ->
                    currentState.copy(
                        babyLogsCount = logsCount
                    )
                }
            }.launchIn(this)
        }
    }

    fun getBabyMixedLogs(id: String) {
        mixedLogsJob?.cancel()
        mixedLogsJob = viewModelScope.launch {
            repository.getBabyMixedLogs(id).catch { error ->
                Log.d("BabyLogViewModel", "error in gettting mixed logs $error ")
            }.onEach { logs ->
                Log.d("BabyLogViewModel", "babyMixedLogs: $logs")
                _babyLogUiState.update { currentState ->
                    currentState.copy(
                        babyMixedLogs = logs
                    )
                }
            }.launchIn(this)
        }
    }

    fun resetValues() {
        // Replaces the whole state with defaults in one assignment, clearing the selected baby and
        // all three loaded fields.
        _babyLogUiState.value = BabyLogUiState()
    }
}
