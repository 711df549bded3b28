package com.alnevex.loop.viewmodels

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnevex.loop.data.responsemodels.LocationSharingDataModel
import com.alnevex.loop.data.responsemodels.LocationSharingUiState
import com.alnevex.loop.data.responsemodels.LoggedInUserResponse
import com.alnevex.loop.data.responsemodels.responseModelsV2.LocationRequestsModel
import com.alnevex.loop.network.repository.LoopApiService
import com.alnevex.loop.room.LoopDatabase
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Every lateinit field must be assigned before either fetch runs; even the catch blocks read the
 * state flows.
 */
class SettingsViewModel : ViewModel() {

    private lateinit var loopApiService: LoopApiService

    // accessing DB
    internal lateinit var database : LoopDatabase

    lateinit var currentUserLocationPref: MutableState<Boolean>
        private set

    private lateinit var _locationSharingUiState: MutableStateFlow<LocationSharingUiState>
    lateinit var locationSharingUiState: StateFlow<LocationSharingUiState>
        private set

    private lateinit var _loadingLocationRequests: MutableStateFlow<Boolean>
    lateinit var loadingLocationRequests: StateFlow<Boolean>
        private set

    private lateinit var _successGettingLocationRequests: MutableStateFlow<Boolean>
    lateinit var successGettingLocationRequests: StateFlow<Boolean>
        private set

    private lateinit var _locationRequestsData: MutableStateFlow<LocationRequestsModel>
    lateinit var locationRequestsData: StateFlow<LocationRequestsModel>
        private set

    lateinit var loadingLocationReqAction: StateFlow<Boolean>
        private set

    lateinit var successLocationReqAction: StateFlow<Boolean>
        private set

    lateinit var errorLocationReqAction: StateFlow<Boolean>
        private set

    // get shared location data
    fun getSharedLocationData() {

        viewModelScope.launch {

            try {

                // Both loading indicators are set together here and cleared together on every path
                // below.
                locationSharingLoadingIndicator.value = true

                _locationSharingUiState.update { currentState ->
                    currentState.copy(
                        loadingUserSharedLocation = true
                    )
                }

                val userData = database.loopDao().getUserData() as LoggedInUserResponse?;

                // With no stored user or token, this reads "Bearer null" and the request is still
                // sent.
                val authToken: String = "Bearer " + userData?.token.toString()

                val sharedLocationPref = loopApiService.getSharedLocationPreferences(authToken)

                if (sharedLocationPref.isSuccessful) {

                    successUpdatingLocationSharingPreference.value = true

                    val response = sharedLocationPref.body() as LocationSharingDataModel?;
                    if (response != null) {
                        _locationSharingUiState.update { currentState ->
                            currentState.copy(
                                userSharedLocationData = response.success
                            )
                        }

                        setLocationSharingPreferences(response)

                        // Each entry overwrites the preference, so the last one wins; a null or
                        // empty list leaves it unchanged.
                        response.success?.currentUser?.forEach {
                            // Only the exact string "yes" counts as shared; a null value becomes
                            // "null" and reads as not shared.
                            val isShared: Boolean = it.sharedLocation.toString() == "yes";
                            currentUserLocationPref.value = isShared
                        }
                        println(response)
                    }

                } else {
                    // A failed response with no error body raises no error flag; only loading is
                    // cleared below.
                    val error = sharedLocationPref.errorBody()
                    if (error != null) {
                        errorGettingLocationSharing.value = true
                        errorGettingLocationSharingText.value = error.toString()
                        _locationSharingUiState.update { currentState ->
                            currentState.copy(
                                errorGettingUserSharedLocation = true
                            )
                        }

                        // Keeps the error flag raised for one second, then lowers it; the body is
                        // closed and loading cleared only after this pause.
                        delay(1000)

                        errorGettingLocationSharing.value = false

                        error.close()

                    }
                }

                locationSharingLoadingIndicator.value = false
                _locationSharingUiState.update { currentState ->
                    currentState.copy(
                        loadingUserSharedLocation = false
                    )
                }

            } catch (e: Exception) {
                // An exception raises no error flag; it only clears both loading indicators so
                // they cannot stay on.
                Log.d("Logging", "Error getting location preferences", e);
                locationSharingLoadingIndicator.value = false
                _locationSharingUiState.update { currentState ->
                    currentState.copy(
                        loadingUserSharedLocation = false
                    )
                }
            }

        }
    }

    fun getLocationRequests() {
        viewModelScope.launch {
            try {
                _loadingLocationRequests.value = true

                val userData = database.loopDao().getUserData() as LoggedInUserResponse?;
                val authToken: String = "Bearer " + userData?.token.toString()

                // fetch location request
                val locationRequests = loopApiService.getLocationRequests(authToken)

                if (locationRequests.isSuccessful) {
                    val response = locationRequests.body() as LocationRequestsModel?;
                    // A null body keeps the previous requests data and raises no success flag.
                    if (response != null) {
                        _successGettingLocationRequests.value = true
                        _locationRequestsData.value = response
                        Log.d("Location Requests", "Success getting location requests");
                        // The success flag is a one-second pulse; the fetched data stays in place
                        // after it drops.
                        delay(1000)
                        _successGettingLocationRequests.value = false
                    }
                } else {
                    val errorBody = locationRequests.errorBody()
                    if (errorBody != null) {
                        Log.d("Location Requests", "Error getting location requests")
                        // The loading flag stays true for this extra second before it clears.
                        delay(1000)
                        errorBody.close()
                    }
                }

                _loadingLocationRequests.value = false


            } catch (e: Exception) {
                Log.d("Logging", "Error getting location requests", e)
                _loadingLocationRequests.value = false
            }
        }
    }

}
