/*
 * Holds and edits the state of a meetup-creation screen as one immutable AddMeetupUiState in a
 * StateFlow, replaced through copy on every change so observers see each new snapshot. Setter
 * methods write form fields one at a time, and addNewMeetup later reads them all back from the
 * current state, turns them into a string map and posts it with a bearer token taken from the
 * local database. Place data comes from a search selection, from a nearby-places lookup through
 * the repository, or from the server's saved places filtered to those within 5 km of a given
 * location. Network calls run in viewModelScope and report their outcome through loading flags and
 * error flags that are raised and then cleared after a short delay.
 */
package com.alnevex.loop.viewmodels

import android.content.Context
import android.location.Location
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.Place
import com.alnevex.loop.network.repository.LoopApiService
import com.alnevex.loop.repositories.NearbyPlacesRepository
import com.alnevex.loop.room.LoopDatabase
import com.alnevex.loop.uiStates.AddMeetupUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Hilt supplies all four dependencies, and the context is the application context, so keeping it
 * in a view model does not tie it to an activity.
 */
@HiltViewModel
class AddMeetupViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val database: LoopDatabase,
    private val loopApiService: LoopApiService,
    private val nearbyPlacesRepository: NearbyPlacesRepository,
) : ViewModel() {
    /**
     * Private mutable source that only this class writes, each time through update or through the
     * full reset in clearValues.
     */
    private val _addMeetupUiState = MutableStateFlow(AddMeetupUiState())
    /**
     * Read-only view for the UI, always holding the latest snapshot.
     */
    val addMeetupUiState = _addMeetupUiState.asStateFlow()

    /**
     * Loads the current user's id and the stored loop members from the local database, and
     * loadingLoopMembers stays true from the first update until both reads finish.
     */
    fun getLoopMembersFromDatabase() {
        viewModelScope.launch {
            _addMeetupUiState.update { it.copy(loadingLoopMembers = true) }
            val userData = database.loopDao().getUserData()
            val userId = userData?.userDataLoggedIn?.id.toString()
            val loopMembers = database.loopDao().getLoopMembersData()
            // A single update writes the id, the members and the cleared flag together, so
            // observers never see the members while the loading flag is still set.
            _addMeetupUiState.update {
                it.copy(
                    currentUserId = userId,
                    loadingLoopMembers = false,
                    loopMembers = loopMembers
                )
            }
        }
    }

    fun setMeetupName(name: String) {
        _addMeetupUiState.update { it.copy(meetupName = name) }
    }

    fun setMeetupNotes(value: String) {
        _addMeetupUiState.update { it.copy(meetupNotes = value) }
    }

    fun setMeetupDate(date: String) {
        _addMeetupUiState.update { it.copy(meetupDate = date) }
    }

    fun setMeetupTime(time: String) {
        _addMeetupUiState.update { it.copy(meetupTime = time) }
    }

    fun setSendMeetupNotification(value: Boolean) {
        _addMeetupUiState.update { it.copy(sendNotification = value) }
    }

    /**
     * Writes coordinates and address as strings in one update. setSelectedPlaceFromSearch fills
     * the same three fields, so addNewMeetup sends whichever of the two ran last.
     */
    fun setSelectedPlaceDataForMeetup(lat: String, long: String, address: String) {
        _addMeetupUiState.update {
            it.copy(
                meetupLat = lat,
                meetupLong = long,
                meetupAddress = address
            )
        }
    }

    /**
     * Toggles one member id in the selection: an id already present is removed, every copy of it,
     * and any other id is appended. For example, with ["a", "b"], passing "a" gives ["b"] and
     * passing "c" gives ["a", "b", "c"].
     */
    fun setSelectedMembersForMeetup(id: String) {
        val selectedMembers = _addMeetupUiState.value.selectedMembersForMeetup
        if (selectedMembers?.contains(id) == true) {
            _addMeetupUiState.update {
                it.copy(
                    selectedMembersForMeetup = it.selectedMembersForMeetup?.filterNot { user ->
                        user == id
                    }
                )
            }
        } else {
            _addMeetupUiState.update {
                it.copy(
                    selectedMembersForMeetup = it.selectedMembersForMeetup?.plus(id)
                )
            }
        }
    }

    fun addNewMeetup() {
        viewModelScope.launch {
            try {
                val meetupData = HashMap<String, String>()

                // Joins the selected ids with Kotlin's default ", " separator, and limit -1 means
                // the list is never truncated. For ["3", "7"] this sends "3, 7", and a null
                // selection sends an empty string.
                meetupData["userIds"] =
                    _addMeetupUiState.value.selectedMembersForMeetup?.joinToString(
                        transform = {
                            it
                        },
                        limit = -1,
                    )
                        ?: ""
                meetupData["name"] = _addMeetupUiState.value.meetupName
                meetupData["lat"] = _addMeetupUiState.value.meetupLat
                meetupData["long"] = _addMeetupUiState.value.meetupLong
                // Date and time go out as one value joined by a single space, so a date D and a
                // time T are sent as "D T" in whatever formats the setters were given.
                meetupData["start_time"] =
                    "${_addMeetupUiState.value.meetupDate} ${_addMeetupUiState.value.meetupTime}"
                meetupData["address"] = _addMeetupUiState.value.meetupAddress
                // The boolean is sent as the text "yes" or "no".
                meetupData["sendNotification"] =
                    if (_addMeetupUiState.value.sendNotification) "yes" else "no"
                meetupData["note"] = _addMeetupUiState.value.meetupNotes

                // Loading is raised only after the map is built, just before the database and
                // network calls.
                _addMeetupUiState.update { it.copy(loadingAddMeetup = true) }
                // The token is read from the stored user row on every call instead of being kept
                // in the view model.
                val userData = database.loopDao().getUserData()
                val bearerToken = userData?.token

                val response = loopApiService.addMeetup(
                    token = "Bearer $bearerToken",
                    meetupInfo = meetupData
                )

                if (response.isSuccessful) {
                    response.body()?.let {
                        _addMeetupUiState.update { it.copy(successAddMeetup = true) }
                        Log.d("Add Meetup ", "add meetup successful")
                        // successAddMeetup is raised for 100 ms and then cleared, so it acts as a
                        // one-off signal rather than a lasting state. A successful response with a
                        // null body never raises it.
                        delay(100)
                        _addMeetupUiState.update { it.copy(successAddMeetup = false) }
                    }
                } else {
                    // The server message is shown through errorTextAddMeetup while errorAddMeetup
                    // is pulsed true for one second, and the text itself is not cleared
                    // afterwards. The error body is closed only after that delay. A failed
                    // response without an error body only clears the loading flag.
                    response.errorBody()?.let { error ->
                        val errorText = error.serverMessage()
                        _addMeetupUiState.update {
                            it.copy(
                                errorAddMeetup = true,
                                errorTextAddMeetup = errorText
                            )
                        }
                        delay(1000)
                        _addMeetupUiState.update { it.copy(errorAddMeetup = false) }
                        error.close()
                    }
                }
                // Cleared only after the success or error sequence, so loadingAddMeetup stays true
                // through the 100 ms or 1 s delays.
                _addMeetupUiState.update { it.copy(loadingAddMeetup = false) }
            } catch (e: Exception) {
                // Any exception thrown while reading the database or calling the API lands here.
                // The flag pulse matches the error path, but errorTextAddMeetup keeps its previous
                // value, and loading is cleared in the same update that resets the error.
                Log.d("Logging", "Error adding new meetup", e)
                _addMeetupUiState.update { it.copy(errorAddMeetup = true) }
                delay(1000)
                _addMeetupUiState.update { it.copy(errorAddMeetup = false, loadingAddMeetup = false) }
            }
        }
    }

    /**
     * Only stores whether the date picker should be shown.
     */
    fun setMeetupDatePicker(value: Boolean) {
        _addMeetupUiState.update { it.copy(meetupDatePicker = value) }
    }

    fun setMeetupTimePicker(value: Boolean) {
        _addMeetupUiState.update { it.copy(meetupTimePicker = value) }
    }

    // List of fields we want from place results
    val defaultField =
        listOf(
            Place.Field.ID,
            Place.Field.NAME,
            Place.Field.ADDRESS,
            Place.Field.TYPES,
            Place.Field.LAT_LNG,
            Place.Field.ICON_URL
        )

    /**
     * Initialises the Places client through the repository and starts the nearby search only if
     * that reports success. A failed initialisation, whether returned as false or thrown, sets
     * isError and a message that nothing here clears.
     */
    fun initializeAndGetNearbyPlaces() {
        viewModelScope.launch {
            try {
                val initialized =
                    nearbyPlacesRepository
                        .initializePlaces(
                            apiKey = "YOUR_MAPS_API_KEY"
                        )
                if (initialized) {
                    // getNearbyPlaces launches its own coroutine, so errors from the search are
                    // handled there and not by this try.
                    getNearbyPlaces()
                } else {
                    _addMeetupUiState.update {
                        it.copy(
                            isError = true,
                            errorMessage = "Failed to initialize Places API"
                        )
                    }
                }
            } catch (e: Exception) {
                Log.d("Logging", "Error initializing places", e)
                _addMeetupUiState.update {
                    it.copy(
                        isError = true,
                        errorMessage = e.message ?: "Nearby places initialization failed"
                    )
                }
            }
        }
    }

    /**
     * Checks initialisation on the caller's thread before anything is launched, and returns with
     * an error message when the client is not ready.
     */
    private fun getNearbyPlaces() {
        if (!nearbyPlacesRepository.isInitialized()) {
            _addMeetupUiState.update {
                it.copy(
                    isError = true,
                    errorMessage = "Places API not initialized"
                )
            }
            return
        }

        viewModelScope.launch {
            try {
                _addMeetupUiState.update {
                    it.copy(
                        isLoading = true
                    )
                }
                val nearbyPlaces = nearbyPlacesRepository.findNearbyPlaces(defaultField)
                // The results replace nearbyPlaces as a whole, in the same update that clears
                // isLoading.
                _addMeetupUiState.update {
                    it.copy(
                        isLoading = false,
                        nearbyPlaces = nearbyPlaces
                    )
                }
            } catch (e: Exception) {
                // Unlike the initialisation failures, this path sets errorMessage and clears
                // isLoading but leaves isError unchanged.
                Log.d("Logging", "Error getting nearby places", e)
                _addMeetupUiState.update {
                    it.copy(
                        isLoading = false,
                        errorMessage = e.message ?: "Unknown error occurred"
                    )
                }
            }
        }
    }

    /**
     * Copies a Places result into the form and turns each missing field into an empty string.
     * Latitude and longitude are written with Double.toString, so 51.5 becomes "51.5". The Place
     * object itself is also kept in selectedPlace.
     */
    fun setSelectedPlaceFromSearch(selectedPlace: Place) {
        val address = selectedPlace.address ?: ""
        val name = selectedPlace.name ?: ""
        val lat = selectedPlace.latLng?.latitude?.toString() ?: ""
        val long = selectedPlace.latLng?.longitude?.toString() ?: ""
        _addMeetupUiState.update {
            it.copy(
                meetupPlaceName = name,
                meetupLat = lat,
                meetupLong = long,
                meetupAddress = address,
                selectedPlace = selectedPlace,
            )
        }
    }

    /**
     * Fetches every place the user has saved on the server and keeps only those under 5 km from
     * currentLocation. isSavedPlacesLoading covers the whole call, including the one-second error
     * pulse, and is cleared at the end of the normal path and of the exception path.
     */
    fun getSavedPlacesList(currentLocation: LatLng) {
        viewModelScope.launch {
            try {
                _addMeetupUiState.update {
                    it.copy(
                        isSavedPlacesLoading = true
                    )
                }
                val userData = database.loopDao().getUserData()
                val bearerToken = userData?.token
                val response = loopApiService.getAllAddedPlaces("Bearer $bearerToken")
                if (response.isSuccessful) {
                    // isFilteringSavedPlaces is true only while the distance filter runs. Each
                    // saved place's lat and long strings are parsed to doubles before the check.
                    response.body()?.let { saveResponse ->
                        _addMeetupUiState.update {
                            it.copy(
                                isFilteringSavedPlaces = true
                            )
                        }
                        // Filter saved places based on proximity
                        val savedPlaces = saveResponse.place?.filter { place ->
                            checkIfSavedPlaceIsNearby(
                                placeLatLong = LatLng(
                                    place.lat!!.toDouble(),
                                    place.long!!.toDouble()
                                ),
                                currentLatLng = currentLocation
                            )
                        }?.toCollection(ArrayList())
                        // A null place list from the server becomes an empty list.
                        _addMeetupUiState.update {
                            it.copy(
                                isFilteringSavedPlaces = false,
                                nearbySavedPlacesList = savedPlaces ?: emptyList()
                            )
                        }
                        _addMeetupUiState.update {
                            it.copy(
                                isFilteringSavedPlaces = false
                            )
                        }
                    }
                } else {
                    // Same pulse as in addNewMeetup: the error flag stays true for one second, the
                    // text stays set, and the error body is closed afterwards.
                    response.errorBody()?.let { error ->
                        val errorText = error.serverMessage()
                        _addMeetupUiState.update {
                            it.copy(
                                isSavedPlacesError = true,
                                errorTextSavedPlaces = errorText
                            )
                        }
                        delay(1000)
                        _addMeetupUiState.update {
                            it.copy(
                                isSavedPlacesError = false
                            )
                        }
                        error.close()
                    }
                }
                _addMeetupUiState.update {
                    it.copy(
                        isSavedPlacesLoading = false
                    )
                }
            } catch (e: Exception) {
                // Exceptions, including those raised while parsing a saved place's coordinates,
                // set the error text from the exception message, or from a fixed text when that
                // message is null.
                Log.d("Logging", "Error getting saved places", e)
                _addMeetupUiState.update {
                    it.copy(
                        isSavedPlacesError = true,
                        errorTextSavedPlaces = e.message ?: "Error getting saved places"
                    )
                }
                delay(1000)
                _addMeetupUiState.update {
                    it.copy(
                        isSavedPlacesError = false,
                        isSavedPlacesLoading = false,
                    )
                }
            }
        }
    }

    /**
     * Treats a place as nearby when its straight-line distance, truncated to whole meters, is
     * below 5000. Because of the truncation, 4999.9 m becomes 4999 and counts as nearby, while
     * 5000.4 m becomes 5000 and does not.
     */
    private fun checkIfSavedPlaceIsNearby(
        placeLatLong: LatLng,
        currentLatLng: LatLng
    ): Boolean {
        val distInMeters =
            distanceInMeter(
                placeLatLong.latitude,
                placeLatLong.longitude,
                currentLatLng.latitude,
                currentLatLng.longitude
            )
        val distInMeterAbsolute = distInMeters.toInt()
        return distInMeterAbsolute < 5000
    }

    private fun distanceInMeter(
        startLatitude: Double,
        startLongitude: Double,
        endLatitude: Double,
        endLongitude: Double
    ): Float {
        // Location.distanceBetween writes the distance in meters into the first slot of the
        // results array. A one-element array is enough because only the distance is read, not the
        // bearings.
        val retVal = FloatArray(1)
        Location.distanceBetween(startLatitude, startLongitude, endLatitude, endLongitude, retVal)
        // Prints each computed distance to standard output, once for every saved place checked.
        println("nearby place distance: ${retVal[0]}")
        return retVal[0]
    }

    fun clearValues() {
        // Replaces the whole state with a fresh default, dropping form fields, loaded members,
        // places and flags together. Coroutines that are still running can write into the new
        // state afterwards.
        _addMeetupUiState.value = AddMeetupUiState()
    }
}
