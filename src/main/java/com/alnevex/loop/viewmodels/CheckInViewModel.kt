/*
 * Drives a check-in screen by loading nearby places through the repository, storing the place the
 * user picks, and posting that place with a stored bearer token to the check-in endpoint. Every
 * outcome is written into one MutableStateFlow of CheckInUiState through copy-based updates, and
 * the screen observes it as a read-only StateFlow. initializePlaces has to run first, because the
 * nearby search starts only after the repository reports itself initialized. checkIn reads the
 * selection from the current state when it runs, so setSelectedPlace normally comes before it.
 * Success and failure flags are raised briefly and then lowered by timed delays inside the same
 * coroutine.
 */
package com.alnevex.loop.viewmodels

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.libraries.places.api.model.Place
import com.alnevex.loop.network.repository.LoopApiService
import com.alnevex.loop.repositories.NearbyPlacesRepository
import com.alnevex.loop.room.LoopDatabase
import com.alnevex.loop.uiStates.CheckInUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Hilt supplies the database, API service and places repository, and the ViewModel holds all three
 * for its lifetime.
 */
@HiltViewModel
class CheckInViewModel @Inject constructor(
    private val database: LoopDatabase,
    private val apiService: LoopApiService,
    private val nearbyPlacesRepository: NearbyPlacesRepository
) : ViewModel() {
    /**
     * Every method writes state either through update with copy or by replacing value outright,
     * and only the read-only view is exposed.
     */
    private val _checkInUiState = MutableStateFlow(CheckInUiState())
    val checkInUiState: StateFlow<CheckInUiState> = _checkInUiState.asStateFlow()
    /**
     * This field list is passed to the nearby search. checkIn later reads latLng, name and address
     * from the chosen Place, so removing those fields here would make checkIn send its fallback
     * values.
     */
    val defaultField = listOf(
        Place.Field.ID,
        Place.Field.NAME,
        Place.Field.ADDRESS,
        Place.Field.TYPES,
        Place.Field.LAT_LNG,
        Place.Field.ICON_URL,
    )

    /**
     * Both failure paths set errorNearbyPlaces with a message. A false return gives a fixed text,
     * and a thrown exception gives its message or a fallback. loadingNearbyPlaces is never touched
     * here.
     */
    fun initializePlaces() {
        viewModelScope.launch {
            try {
                val initialized = nearbyPlacesRepository.initializePlaces("YOUR_PLACES_API_KEY")
                if (initialized) {
                    // getNearbyPlaces starts its own coroutine, so this call returns at once.
                    getNearbyPlaces()
                } else {
                    _checkInUiState.update { it.copy(errorNearbyPlaces = true, errorTextNearbyPlaces = "Failed to initialize Places API") }
                }
            } catch (e: Exception) {
                Log.d("Logging", "Error initializing places", e)
                _checkInUiState.update {
                    it.copy(
                        errorNearbyPlaces = true,
                        errorTextNearbyPlaces = e.message ?: "Nearby places initialization failed"
                    )
                }
            }
        }
    }

    private fun getNearbyPlaces() {
        // Checked before launching, so an uninitialized repository reports an error without
        // toggling loadingNearbyPlaces.
        if (!nearbyPlacesRepository.isInitialized()) {
            _checkInUiState.update { it.copy(errorNearbyPlaces = true, errorTextNearbyPlaces = "Places API not initialized") }
            return
        }

        viewModelScope.launch {
            try {
                // Clears any earlier error before searching, so a retry does not show a stale
                // error together with the loading state.
                _checkInUiState.update { it.copy(loadingNearbyPlaces = true, errorNearbyPlaces = false) }
                val places = nearbyPlacesRepository.findNearbyPlaces(defaultField)
                // Replaces the whole nearbyPlaces list. An errorTextNearbyPlaces value from an
                // earlier failure is left as it was.
                _checkInUiState.update {
                    it.copy(
                        nearbyPlaces = places,
                        loadingNearbyPlaces = false,
                    )
                }
            } catch (e: Exception) {
                Log.d("Logging", "Error getting nearby places", e)
                // Here errorNearbyPlaces is raised along with errorTextNearbyPlaces, and the
                // loading flag is cleared.
                _checkInUiState.update {
                    it.copy(
                        loadingNearbyPlaces = false,
                        errorNearbyPlaces = true,
                        errorTextNearbyPlaces = e.message ?: "Unknown error occurred"
                    )
                }
            }
        }
    }

    /**
     * Only stores the place in state; nothing is sent until checkIn.
     */
    fun setSelectedPlace(selectedPlace: Place) {
        _checkInUiState.update { it.copy(selectedPlace = selectedPlace) }
    }

    fun checkIn() {
        viewModelScope.launch {
            try {
                _checkInUiState.update { it.copy(loadingCheckIn = true) }
                // Each key falls back on its own, so with no selection the body still goes out
                // with lat and long 0.0 and an empty name and address. For example, a Place with a
                // name but a null latLng sends its name at 0.0, 0.0.
                val map = HashMap<String, Any>().apply {
                    this["lat"] = _checkInUiState.value.selectedPlace?.latLng?.latitude ?: 0.0
                    this["long"] = _checkInUiState.value.selectedPlace?.latLng?.longitude ?: 0.0
                    this["location_name"] = _checkInUiState.value.selectedPlace?.name ?: ""
                    this["address"] = _checkInUiState.value.selectedPlace?.address ?: ""
                }
                // A missing token lands in the catch below, which clears loadingCheckIn and
                // briefly raises the failure flag with an error message.
                val token = database.loopDao().getUserData()?.token ?: throw IllegalStateException("Token not found")
                val result = apiService.checkIn("Bearer $token", map)
                // Only this branch leads to clearValues; a non-success response keeps the
                // selection.
                if (result.isSuccessful) {
                    _checkInUiState.update {
                        it.copy(
                            successCheckIn = true,
                        )
                    }
                    // Success stays visible for 1200 ms, then clearValues resets the whole state,
                    // dropping the selection and the nearby list.
                    delay(1200)
                    clearValues()
                    _checkInUiState.update { it.copy(successCheckIn = false) }
                } else {
                    // With no error body, no failure flag is raised and only loadingCheckIn is reset
                    // below.
                    val errorMsg = result.errorBody()
                    if (errorMsg != null) {
                        val errorText = errorMsg.serverMessage()
                        _checkInUiState.update {
                            it.copy(
                                errorCheckIn = true,
                                errorText = errorText
                            )
                        }
                        // The failure flag is raised only for 1000 ms; errorText keeps
                        // its text afterwards.
                        delay(1000)
                        _checkInUiState.update {
                            it.copy(
                                errorCheckIn = false
                            )
                        }
                        // The body is read once by serverMessage() above, then released here.
                        errorMsg.close()
                    }
                }
                // Runs after both the success and non-success branches, so loading ends only after
                // their delays. After a success it writes onto the freshly reset state.
                _checkInUiState.update { it.copy(loadingCheckIn = false) }
            } catch (e: Exception) {
                Log.d("Logging", "Error in check in", e)
                _checkInUiState.update {
                    it.copy(
                        loadingCheckIn = false,
                        errorCheckIn = true,
                        errorText = e.message ?: "Check in failed"
                    )
                }
                // Gives the same 1000 ms pulse as the error-body branch, and errorText keeps its
                // text afterwards.
                delay(1000)
                _checkInUiState.update { it.copy(errorCheckIn = false) }
            }
        }
    }

    /**
     * Assigns a new state object instead of copying, so every field, including the loading and
     * error flags, returns to the CheckInUiState defaults. checkIn also calls this after a
     * success.
     */
    fun clearValues() {
        _checkInUiState.value = CheckInUiState()
        nearbyPlacesRepository.cleanup()
    }
}
