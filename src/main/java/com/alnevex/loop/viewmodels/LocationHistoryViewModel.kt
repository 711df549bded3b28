/*
 * Holds the state for a map screen that shows one selected loop member's location history.
 * Selecting a user starts two coroutines at once. One reads the member from the local database and
 * turns their current coordinates into an address string. The other fetches the history from the
 * API using the stored login token. Their results, loading state and one-shot success and error
 * flags all go into one LocationHistoryUiState flow through atomic update/copy calls. The route
 * list passed to setPolyLineData is exposed both raw and as parsed LatLng points.
 */
package com.alnevex.loop.viewmodels

import android.content.Context
import android.location.Geocoder
import android.os.Build
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.alnevex.loop.data.responsemodels.LocationArrayList
import com.alnevex.loop.network.repository.LoopApiService
import com.alnevex.loop.room.LoopDatabase
import com.alnevex.loop.uiStates.LocationHistoryUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

@HiltViewModel
class LocationHistoryViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val database: LoopDatabase,
    private val apiService: LoopApiService
) : ViewModel() {

    private val _locationHistoryUiState = MutableStateFlow(LocationHistoryUiState())
    val locationHistoryUiState = _locationHistoryUiState.asStateFlow()

    private val _userPin = MutableStateFlow<BitmapDescriptor?>(null)
    val userPin = _userPin.asStateFlow()

    /**
     * Exposed read-only only through getLocationArray, not as a public property.
     */
    private val _locationArray = MutableStateFlow<List<LocationArrayList>?>(null)
    private val locationArray = _locationArray.asStateFlow()

    private val _polyLinesCoordinates = MutableStateFlow<List<LatLng>?>(null)
    val polyLinesCoordinates = _polyLinesCoordinates.asStateFlow()

    private val _showFABDialog = MutableStateFlow(false)
    val showFABDialog = _showFABDialog.asStateFlow()

    /**
     * selectedUserId is stored first. Both calls after it launch coroutines and return at once, so
     * the member lookup and the history request run concurrently and may finish in either order.
     */
    fun selectUserAndGetData( id: String) {
        _locationHistoryUiState.update { it.copy(selectedUserId = id) }
        getUserData(id)
        getUserLocationHistory(id)
    }


    // Clears the pin first so that observers see the new one
fun setUserBitmap(pinImage: BitmapDescriptor?){
        _userPin.value = null
        _userPin.value = pinImage
}

    private fun getUserLocationHistory(id: String) {
        viewModelScope.launch {
            try {
              _locationHistoryUiState.update { it.copy(loadingLocationHistory = true) }

                val loggedInUser = database.loopDao().getUserData()
                // With no stored user, the safe call gives null, and toString turns that into the
                // text "null", so the header is sent as "Bearer null".
                val token = loggedInUser?.token.toString()

                val apiResponse = apiService.getLocationHistory("Bearer $token", id)
                // A successful response with no body changes nothing here except clearing the
                // loading flag below.
                if (apiResponse.isSuccessful) {
                    apiResponse.body()?.let { response ->
                        _locationHistoryUiState.update { it.copy(locationHistoryData = response, successLocationHistory = true) }
                        // Suspending lets collectors see successLocationHistory as true before it
                        // is lowered again.
                        yield()


                        // Reset the loaded flag once it has been emitted
                        _locationHistoryUiState.update { it.copy(successLocationHistory = false) }
                    }
                } else {
                    apiResponse.errorBody()?.let { errorBody ->
                        val errorMessage = errorBody.serverMessage()
                        _locationHistoryUiState.update { it.copy( errorLocationHistory = true, errorTextLocationHistory = errorMessage)}
                        // errorLocationHistory is a one-shot signal: raised, held while collectors
                        // run, then lowered. errorTextLocationHistory stays set afterwards.
                        yield()
                        _locationHistoryUiState.update { it.copy(errorLocationHistory = false) }

                        errorBody.close()
                    }
                }
                // Loading is cleared after both branches. The catch block clears it as well, but
                // an exception sets no error flag and shows up only in the log.
                _locationHistoryUiState.update { it.copy(loadingLocationHistory = false) }
            } catch (e: Exception) {
                Log.d("Logging", "Error getting user location history", e)
                _locationHistoryUiState.update { it.copy(loadingLocationHistory = false) }
            }
        }
    }

    fun getUserData(id: String) {
            viewModelScope.launch {
                // Every member whose userId equals id parsed as an Int is selected and geocoded.
                // With duplicate ids, each match launches a lookup, and the last update to land
                // wins.
                val users = database.loopDao().getLoopMembersV2Data()

                for(user in users){
                    if (user.userId == id.toInt()) {
                        _locationHistoryUiState.update { it.copy(selectedLoopMember = user) }
                        getReverseGeoCode( user.currentLat, user.currentLong)
                    }
                }
            }
    }

    private fun getReverseGeoCode(currentLat: String?, currentLong: String?){
        viewModelScope.launch {
            // The placeholder is shown at once, before either geocoding path writes the real
            // result.
            _locationHistoryUiState.update { it.copy(selectedMemberAddress = "Loading...") }

            if (currentLat != "null" && currentLong != "null") {
                val lat = currentLat?.toDoubleOrNull()
                val long = currentLong?.toDoubleOrNull()

                if (lat != null && long != null) {
                    val latlng = LatLng(lat, long)

                    // API 33 and up uses the listener-based Geocoder call. Older versions use the
                    // blocking call on the IO dispatcher.
                    if (Build.VERSION.SDK_INT >= 33){
                        reverseGeoCodeForHigherVersion(latlng)
                    } else {
                        reverseGeoCodeForLowerVersion(latlng)
                    }
                } else {
                    _locationHistoryUiState.update { it.copy(selectedMemberAddress = "No Address Found") }
                }
            } else {
                _locationHistoryUiState.update { it.copy(selectedMemberAddress = "Unknown Address") }
            }
        }
    }

    /**
     * Geocoder delivers the result through the listener, and the flow update inside it is atomic.
     * The address written is the first result's first address line, or "Unknown" when the list is
     * empty or has no line.
     */
    @RequiresApi(33)
    private fun reverseGeoCodeForHigherVersion(latLng: LatLng){
        val geocoder = Geocoder(context, Locale.getDefault())

        // For Devices with Tiramisu version
        val geoCoderListener =
            Geocoder.GeocodeListener { addresses ->
                addresses.firstOrNull()?.locality.let {
                    addresses.firstOrNull()?.adminArea.let {
                        addresses.firstOrNull()?.countryName.let {
                            val address = addresses.firstOrNull()?.getAddressLine(0) ?: "Unknown"
                              _locationHistoryUiState.update { it.copy(selectedMemberAddress = address) }
                        }
                    }
                }
            }
        // One result is requested, matching the single address the listener reads.
        geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1, geoCoderListener)
    }

    // For Devices with SDK below Tiramisu(33) version
    @Suppress("DEPRECATION")
    private fun reverseGeoCodeForLowerVersion(latLng: LatLng) {
        // The blocking lookup runs off the main thread. If it fails, for example with a network
        // IOException, the catch block puts the error text into the address.
        viewModelScope.launch(Dispatchers.IO) {
        try {
            val geocoder = Geocoder(context, Locale.getDefault())
            val addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1)
            // An empty result list gives "Unknown", as a missing address line does.
            val address = addresses?.firstOrNull()?.getAddressLine(0) ?: "Unknown"

            _locationHistoryUiState.update { it.copy(selectedMemberAddress = address) }
        } catch (e: Exception) {
             _locationHistoryUiState.update { it.copy(selectedMemberAddress = "Error: ${e.localizedMessage}") }
            Log.d("AddressException", "Error getting address from lat long: $e")
        }
        }
    }

    /**
     * Returns the same read-only flow that setPolyLineData fills.
     */
    fun getLocationArray(): StateFlow<List<LocationArrayList>?> {
        return locationArray
    }

    fun setPolyLineData(locationArray: List<LocationArrayList>){
        viewModelScope.launch {
            // Both flows are cleared before the new values are set.
            _locationArray.value = null
            _polyLinesCoordinates.value = null

            _locationArray.value = locationArray
            val polyLineCoordinates = mutableListOf<LatLng>()
            for (i in locationArray){
                val lat = i.lat?.toDouble()
                val long = i.long?.toDouble()
                if (lat != null && long != null) {
                    polyLineCoordinates.add(LatLng(lat, long))
                }
            }
            _polyLinesCoordinates.value = polyLineCoordinates
            Log.d("PolyLines", _polyLinesCoordinates.value.toString())
        }
    }

    fun setFABDialog(){
        // Each call flips visibility, so two calls return it to where it began.
        _showFABDialog.value = !_showFABDialog.value
    }
}
