/*
 * Keeps the UI state for a screen that lists a user's loops and lets them switch, leave or edit
 * one. Most data arrives as Resource or state flows from the loop repository and is folded into
 * one LoopsDataUiState flow, each step through update so that coroutines running together keep
 * each other's fields. Switch and leave results are shown for a fixed time, then reset to Idle,
 * and a success also reloads the list and the current loop. The edit form has its own state flow,
 * filled by calling the API directly with the token stored in the Room database. Dialog and popup
 * flags are simple toggles.
 */
package com.alnevex.loop.viewmodels

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnevex.loop.data.Resource
import com.alnevex.loop.firebase.AnalyticsHelper
import com.alnevex.loop.network.repository.LoopApiService
import com.alnevex.loop.repositories.LoopDataRepository
import com.alnevex.loop.room.LoopDatabase
import com.alnevex.loop.uiStates.CurrentLoopState
import com.alnevex.loop.uiStates.GetCurrentLoopUiState
import com.alnevex.loop.uiStates.LeaveLoopState
import com.alnevex.loop.uiStates.LoopListState
import com.alnevex.loop.uiStates.LoopPremiumStatus
import com.alnevex.loop.uiStates.LoopsDataUiState
import com.alnevex.loop.uiStates.SwitchLoopState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class LoopListViewModel @Inject constructor(
    private val loopDataRepository: LoopDataRepository,
    private val loopApiService: LoopApiService,
    private val database: LoopDatabase
) : ViewModel() {

    private val _loopsDataUiState = MutableStateFlow(LoopsDataUiState())
    val loopDataUiState: StateFlow<LoopsDataUiState> = _loopsDataUiState.asStateFlow()

    /**
     * Emits true only while the repository reports Premium. It is false until the first status
     * arrives, and the upstream stays collected for 5000 ms after the last subscriber leaves, so a
     * short gap in subscribers does not restart it.
     */
    val isLoopPremium: StateFlow<Boolean> = loopDataRepository.observePremiumStatus()
        .map { status -> status is LoopPremiumStatus.Premium }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), false)

    /**
     * The same flow as the isLoopPremium property, for the callers that call it as a function.
     * The property's getter already takes the JVM name isLoopPremium, so this one is renamed.
     */
    @JvmName("isLoopPremiumFlow")
    fun isLoopPremium(): StateFlow<Boolean> = isLoopPremium

    private val _getCurrentLoopUiState = MutableStateFlow(GetCurrentLoopUiState())
    val getCurrentLoopUiState: StateFlow<GetCurrentLoopUiState> =
        _getCurrentLoopUiState.asStateFlow()

    private val _showFABDialog = MutableStateFlow(false)
    val showFABDialog: StateFlow<Boolean> = _showFABDialog.asStateFlow()

    /**
     * getLoopsList and getCurrentLoop each launch their own coroutine and return at once, so the
     * two loads run at the same time and their results can arrive in either order. forceRefresh
     * reaches only the list load; the current loop always uses its default of true.
     */
    fun getLoopsListAndSaveData(forceRefresh: Boolean = false) {
        viewModelScope.launch {
            getLoopsList(forceRefresh)

            getCurrentLoop()
        }
    }

    /**
     * Flips the flag on each call, so two calls bring it back to where it started.
     */
    fun setLoopListPopup() {
        _loopsDataUiState.update { it.copy(loopListPopup = !it.loopListPopup) }
    }

    fun getLoopsList(forceRefresh: Boolean = false) {
        viewModelScope.launch {

            // Each call starts a new collector that runs until the repository flow ends. Repeated
            // calls can therefore overlap, and whichever emits last sets the state.
            loopDataRepository.getLoopList(forceRefresh).collect { result ->
                when (result) {
                    is Resource.Loading -> {
                        _loopsDataUiState.update {
                            it.copy(
                                loadingLoopList = true,
                                loopListState = LoopListState.Loading
                            )
                        }
                    }

                    is Resource.Success -> {
                        _loopsDataUiState.update {
                            it.copy(
                                loadingLoopList = false,
                                loopListState = LoopListState.Success(result.data.loopsData),
                            )
                        }
                    }

                    is Resource.Error -> {
                        // A null message becomes "Unknown error", so the Error state always
                        // carries text.
                        _loopsDataUiState.update {
                            it.copy(
                                loadingLoopList = false,
                                loopListState = LoopListState.Error(result.message ?: "Unknown error")
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The default here is true, unlike getLoopsList, so a call with no argument forces a refresh.
     */
    fun getCurrentLoop(
        forceRefresh: Boolean = true
    ) {
        viewModelScope.launch {
            loopDataRepository.getCurrentLoop(forceRefresh).collect { state ->
                when (state) {
                    is Resource.Success -> {
                        // With no current loop, the id becomes "" and the name stays null. A loop
                        // with id 42 gives currentLoopId "42".
                        _loopsDataUiState.update {
                            it.copy(
                                loadingCurrentLoop = false,
                                currentLoopId = state.data.successCurrentLoop?.id?.toString()
                                    ?: "",
                                currentLoopName = state.data.successCurrentLoop?.name,
                                currentLoopState = CurrentLoopState.Success(state.data)
                            )
                        }
                    }
                    is Resource.Loading -> {
                        _loopsDataUiState.update { it.copy(loadingCurrentLoop = true, currentLoopState = CurrentLoopState.Loading) }
                    }
                    is Resource.Error -> {
                        _loopsDataUiState.update { it.copy(
                            loadingCurrentLoop = false,
                            currentLoopState = CurrentLoopState.Error(state.message ?: "Unknown error"),
                        )
                        }
                    }
                }
            }
        }
    }

    fun switchLoop(selectedLoopId: String) {
        viewModelScope.launch {
            // The delays run inside collect, so any later emission from the repository waits until
            // the timed window ends. States other than Success, Error and Loading leave the UI
            // state as it is.
            loopDataRepository.switchLoop(selectedLoopId).collect { state ->
                when (state) {
                    is SwitchLoopState.Success -> {
                        _loopsDataUiState.update {
                            it.copy(switchLoopState = SwitchLoopState.Success)
                        }
                        // This launches its own coroutine and does not wait for it, so the forced
                        // reload runs during the 1200 ms the Success state is held.
                        getLoopsListAndSaveData(true)
                        delay(1200L)
                        _loopsDataUiState.update {
                            it.copy(switchLoopState = SwitchLoopState.Idle)
                        }
                    }

                    is SwitchLoopState.Error -> {
                        // Errors stay visible for 1000 ms, shorter than the 1200 ms used for
                        // success here and for leave errors.
                        _loopsDataUiState.update { it.copy(switchLoopState = SwitchLoopState.Error(state.errorMessage)) }
                        delay(1000L)
                        _loopsDataUiState.update { it.copy(switchLoopState = SwitchLoopState.Idle) }
                    }

                    is SwitchLoopState.Loading -> {
                        _loopsDataUiState.update { it.copy(switchLoopState = SwitchLoopState.Loading) }
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Works the same way as switchLoop, except that both Success and Error are held for 1200 ms
     * before returning to Idle.
     */
    fun leaveLoop() {
        viewModelScope.launch {
            loopDataRepository.leaveLoop().collect { state ->
                when (state) {
                    is LeaveLoopState.Loading -> {
                        _loopsDataUiState.update { it.copy(leaveLoopState = LeaveLoopState.Loading) }
                    }
                    is LeaveLoopState.Success -> {
                        _loopsDataUiState.update { it.copy(leaveLoopState = LeaveLoopState.Success) }
                        getLoopsListAndSaveData(true)
                        delay(1200L)
                        _loopsDataUiState.update { it.copy(leaveLoopState = LeaveLoopState.Idle) }
                    }
                    is LeaveLoopState.Error -> {
                        _loopsDataUiState.update { it.copy(leaveLoopState = LeaveLoopState.Error(state.errorMessage)) }
                        delay(1200L)
                        _loopsDataUiState.update { it.copy(leaveLoopState = LeaveLoopState.Idle) }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Goes around the repository. It reads the token from the stored user row, calls the current
     * loop endpoint itself, and writes only to the edit state, never to the loop list state.
     */
    fun getCurrentLoopDataToEdit() {
        viewModelScope.launch {
            try {
                // loading is cleared only at the end, after the timed flag windows below, so it
                // stays true through them.
                _getCurrentLoopUiState.update { it.copy(loading = true) }
                // The token is read again on every call, so a token saved since the last call is
                // used.
                var token = database.loopDao().getUserData()?.token
                val response = loopApiService.getCurrentLoop("Bearer $token")
                if (response.isSuccessful) {
                    val responseBody = response.body()
                    // A successful response with no body changes nothing but loading.
                    if (responseBody != null) {
                        _getCurrentLoopUiState.update {
                            it.copy(
                                success = true,
                                error = false,
                                errorMessage = "",
                                currentLoopName = responseBody.successCurrentLoop?.name ?: "",
                                currentLoopPhotoUrl = responseBody.successCurrentLoop?.teamLogoThumbnail.toString(),
                                isOwner = responseBody.successCurrentLoop?.isOwner == true,
                            )
                        }
                        // success is a 1200 ms pulse, so observers react to the change rather
                        // than to a lasting flag.
                        delay(1200L)
                        _getCurrentLoopUiState.update { it.copy(success = false) }
                    }
                } else {
                    val responseError = response.errorBody()
                    if (responseError != null) {
                        val errorMessage = responseError.serverMessage()
                        _getCurrentLoopUiState.update {
                            it.copy(
                                error = true,
                                errorMessage = errorMessage
                            )
                        }
                        // The error flag is a 500 ms pulse, shorter than the 1200 ms success
                        // pulse. errorMessage stays set after the flag clears.
                        delay(500L)
                        _getCurrentLoopUiState.update { it.copy(error = false) }
                        // Closing releases the error body once its message has been read.
                        responseError.close()
                    }
                }
                _getCurrentLoopUiState.update { it.copy(loading = false) }
            } catch (e: Exception) {
                Log.d("Logging", "Error getting current loop name", e)
                _getCurrentLoopUiState.update { it.copy(loading = false) }
            }
        }
    }

    fun closeAdminErrorPopup() {
        // Replaces the whole edit state with defaults, clearing the name, photo, owner flag and
        // every status flag, not only the error.
        _getCurrentLoopUiState.value = GetCurrentLoopUiState()
    }

    fun setNewLoopName(newLoopName: String) {
        // Changes only the local state. Nothing is sent to the server here.
        _getCurrentLoopUiState.update { it.copy(currentLoopName = newLoopName) }
    }

    fun setLoopSafetyPremiumDialog() {
        _loopsDataUiState.update { it.copy(loopSafetyPremiumDialog = !it.loopSafetyPremiumDialog) }
    }

    fun logButtonClick(buttonName: String, screenName: String) {
        // The analytics call runs in viewModelScope, so it is cancelled if the ViewModel is
        // cleared before it finishes.
        viewModelScope.launch {
            AnalyticsHelper.logButtonClick(
                buttonName = buttonName,
                screenName = screenName
            )
        }
    }

    fun setFABDialog() {
        // Toggles by reading and then writing value, where the other toggles use update; two
        // toggles made at the same moment could therefore overwrite each other.
        _showFABDialog.value = !_showFABDialog.value
    }
}
