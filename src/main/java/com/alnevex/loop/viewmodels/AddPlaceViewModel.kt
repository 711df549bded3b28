/*
 * Holds the state for adding a saved place: the chosen location's name, address and coordinates,
 * its type, and flags for loading, success and error. Coordinates come from a Places search result
 * through setSearchedPlaceData or from a map tap through getAddressFromMap. A map tap is reverse
 * geocoded by a callback on API 33 and above, or by a blocking call on an IO thread below that,
 * and either path writes only the address into the shared state flow. addNewPlace reads that
 * state, takes the stored user token from Room and posts the place. It then raises success or
 * error flags for 1200 ms so the UI can show them briefly.
 */
package com.alnevex.loop.viewmodels

import android.content.Context
import android.location.Geocoder
import android.os.Build
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.PlacesClient
import com.alnevex.loop.network.repository.LoopApiService
import com.alnevex.loop.room.LoopDatabase
import com.alnevex.loop.uiStates.AddPlaceUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AddPlaceViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val database: LoopDatabase,
    private val loopApiService: LoopApiService
) : ViewModel() {

    /**
     * Stays null until initializePlaces assigns it, so callers have to handle the null case.
     */
    var placesClient : PlacesClient? = null

    private val _addPlaceUiState = MutableStateFlow(
        AddPlaceUiState()
    )

    val addPlaceUiState: StateFlow<AddPlaceUiState> = _addPlaceUiState.asStateFlow()

    /**
     * Compose state that turns true once the Places SDK reports it is initialized; nothing here
     * sets it back to false.
     */
    val goAhead = mutableStateOf(false)

    /**
     * Field mask for Place lookups, so a Place fetched with it carries only the ID, name, address,
     * types, coordinates and icon URL.
     */
    val defaultField = listOf(
        Place.Field.ID,
        Place.Field.NAME,
        Place.Field.ADDRESS,
        Place.Field.TYPES,
        Place.Field.LAT_LNG,
        Place.Field.ICON_URL
    )

    // Receives reverse geocoding results on API 33 and above
    val listener = Geocoder.GeocodeListener { addresses ->
        _addPlaceUiState.update {
            // An empty result list writes an empty string, which replaces any earlier address
            // instead of keeping it.
            it.copy(
                searchedPlaceAddress = addresses.firstOrNull()?.getAddressLine(0) ?: ""
            )
        }
    }

    /**
     * A null place resets name and address to empty and both coordinates to 0.0, which addNewPlace
     * later treats as no location selected.
     */
    fun setSearchedPlaceData(searchedPlace: Place?) {
        _addPlaceUiState.update {
            it.copy(
                searchedPlaceName = searchedPlace?.name ?: "",
                searchedPlaceAddress = searchedPlace?.address ?: "",
                searchedPlaceLat =  searchedPlace?.latLng?.latitude ?: 0.0,
                searchedPlaceLong =  searchedPlace?.latLng?.longitude ?: 0.0
            )
        }
    }

    /**
     * Initialization runs before isInitialized and createClient because both depend on the SDK
     * being set up.
     */
    fun initializePlaces() {
        Places.initialize(context, "YOUR_PLACES_API_KEY")
        if (Places.isInitialized()) {
            goAhead.value = true
        }
        placesClient = Places.createClient(context)
    }

    fun setPlaceType(type: String) {
        _addPlaceUiState.update {
            it.copy(
                newPlaceType = type
            )
        }
    }

    /**
     * Chooses the geocoder path by runtime SDK level, because the getFromLocation overload that
     * takes a listener exists only from API 33.
     */
    fun getAddressFromMap(latLng: LatLng) {
        viewModelScope.launch {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                reverseGeoCodeForHigherVersion(latLng)
            } else {
                reverseGeoCodeForLowerVersion(latLng)
            }
        }
    }
    
    /**
     * Returns right after starting the request and the address arrives later through listener, so
     * the try covers only starting the lookup.
     */
    fun reverseGeoCodeForHigherVersion(latLng: LatLng) {
        viewModelScope.launch {
            try {
                val geocoder = Geocoder(context, Locale.getDefault())
                geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1, listener)
            } catch (e: Exception) {
                Log.d("AddressException", "Error getting address from lat long: $e")
            }
        }
    }

    fun reverseGeoCodeForLowerVersion(latLng: LatLng) {
        // The getFromLocation call without a listener blocks during the lookup, so it runs on the
        // IO dispatcher; update applies its change atomically from any thread.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val geocoder = Geocoder(context, Locale.getDefault())
                // Asks for at most one result, and a null or empty list both leave the address
                // empty.
                val addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1)
                _addPlaceUiState.update {
                    it.copy(
                        searchedPlaceAddress = addresses?.firstOrNull()?.getAddressLine(0) ?: ""
                    )
                }
                addPlaceUiState.value.searchedPlaceAddress.let {
                    println(it)
                }
            } catch (e: Exception) {
                Log.d("AddressException", "Error getting address from lat long: $e")
            }
        }
    }

    fun addNewPlace(lat: Double, long: Double) {
        viewModelScope.launch {
            // An exact 0.0 in either coordinate counts as no selection, matching the default for a
            // null place; for example, lat 12.5 with long 0.0 goes to the error branch.
            if (lat != 0.0 && long != 0.0) {
                try {
                    // Values are sent as strings, with type falling back to "Home" and address to
                    // "Address not found" when null.
                    val hashMap = hashMapOf(
                        "lat" to lat.toString(),
                        "long" to long.toString(),
                        "type" to (addPlaceUiState.value.newPlaceType ?: "Home"),
                        "address" to (addPlaceUiState.value.searchedPlaceAddress ?: "Address not found")
                    )
                    _addPlaceUiState.update {
                        it.copy(
                            loadingAddPlace = true
                        )
                    }
                    // A missing user row or token throws here, and the catch clears the loading
                    // flag without setting any error message.
                    val token = database.loopDao().getUserData()?.token ?: throw Exception("Token not found")
                    val result = loopApiService.addYourNewPlace("Bearer $token", hashMap)
                    if (result.isSuccessful) {
                        // A successful response with a null body sets no flags, and only the
                        // loading flag is cleared afterwards.
                        if (result.body() != null) {
                            println("Place added successfully")
                            _addPlaceUiState.update {
                                it.copy(
                                    successAddingPlace = true
                                )
                            }
                            // The success flag stays true for 1200 ms and then drops, and
                            // loadingAddPlace stays true until this wait ends.
                            delay(1200)
                            _addPlaceUiState.update {
                                it.copy(
                                    successAddingPlace = false
                                )
                            }
                        }
                    } else {
                        val errorBody = result.errorBody()
                        if (errorBody != null) {
                            val errorText = errorBody.serverMessage()
                            _addPlaceUiState.update {
                                it.copy(
                                    addingPlaceApiErrorStatus = true,
                                    addingPlaceApiErrorMsg = errorText
                                )
                            }
                            delay(1200)
                            _addPlaceUiState.update {
                                it.copy(
                                    addingPlaceApiErrorStatus = false,
                                    addingPlaceApiErrorMsg = ""
                                )
                            }
                            // Closed after its text is read, which releases the response's
                            // resources.
                            errorBody.close()
                        }
                    }
                    _addPlaceUiState.update {
                        it.copy(
                            loadingAddPlace = false
                        )
                    }
                } catch (e: Exception) {
                    Log.d("Logging", "Error adding new place", e)
                    _addPlaceUiState.update {
                        it.copy(
                            loadingAddPlace = false
                        )
                    }
                }
            } else {
                // Gives the same 1200 ms error pulse as a failed API call, but with no network
                // request and no change to the loading flag.
                _addPlaceUiState.update {
                    it.copy(
                        addingPlaceApiErrorStatus = true,
                        addingPlaceApiErrorMsg = "Please select a location on the map"
                    )
                }
                delay(1200)
                _addPlaceUiState.update {
                    it.copy(
                        addingPlaceApiErrorStatus = false,
                        addingPlaceApiErrorMsg = ""
                    )
                }
            }
        }
    }

}
