/*
 * Holds the state of the places screens in one PlacesScreenUiState flow and fills it from
 * PlacesDataRepository flows. Most public methods launch a coroutine on viewModelScope that
 * collects a repository flow and copies each emitted state into the shared state. After a short
 * delay of 500 or 1000 ms they put the transient flags back to Idle or false, so each outcome is
 * seen once. Successful deletes call getAllPlacesData again so the lists refresh. The selection
 * setters write at once, and editPlaceAddress reads selectedPlace and selectedPlaceNewLatLng, so
 * setSelectedPlace and getReverseGeoCode are expected to run before it.
 */
package com.alnevex.loop.viewmodels

import android.content.Context
import android.location.Geocoder
import android.os.Build
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import com.alnevex.loop.data.Resource
import com.alnevex.loop.data.responsemodels.ParkingDataModel
import com.alnevex.loop.data.responsemodels.PlacesDataModel
import com.alnevex.loop.data.responsemodels.UpcomingMeetups
import com.alnevex.loop.network.repository.LoopApiService
import com.alnevex.loop.repositories.PlacesDataRepository
import com.alnevex.loop.room.LoopDatabase
import com.alnevex.loop.uiStates.DeleteMeetupState
import com.alnevex.loop.uiStates.DeleteParkingState
import com.alnevex.loop.uiStates.DeletePlaceDataState
import com.alnevex.loop.uiStates.PlacesScreenUiState
import com.alnevex.loop.uiStates.UpdatePlaceAddressState
import com.alnevex.loop.uiStates.UpdatePlaceNotificationState
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Screens read placesScreenUiState and addPlacesPremiumNavCount. The injected application context
 * is used only to build Geocoder instances, so the ViewModel holds no Activity.
 */
@HiltViewModel
class GetAllPlacesViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val database: LoopDatabase,
    private val loopApiService: LoopApiService,
    private val placesDataRepository: PlacesDataRepository
) : ViewModel() {

    /**
     * Every write goes through update, which applies copy to the current value atomically.
     * Coroutines that write different fields at the same time, such as a delete and a refetch,
     * therefore do not overwrite each other's changes.
     */
    private val _placesScreenUiState = MutableStateFlow(PlacesScreenUiState())
    val placesScreenUiState: StateFlow<PlacesScreenUiState> =
        _placesScreenUiState.asStateFlow()

    /**
     * Lives only as long as this ViewModel, so it starts again at 0 whenever the ViewModel is
     * recreated.
     */
    private val _addPlacesPremiumNavCount = MutableStateFlow(0)
    val addPlacesPremiumNavCount: StateFlow<Int> = _addPlacesPremiumNavCount.asStateFlow()

    /**
     * Each call starts one more collector, which runs until the flow ends or the ViewModel is
     * cleared. setSelectedPlace compares against currentUserId at the moment of selection, so the
     * id must arrive before a place is selected. Otherwise the editable flag is computed against
     * the old value.
     */
    fun getCurrentUserId() {
        viewModelScope.launch {
            placesDataRepository.getUserId().collect { userId ->
                _placesScreenUiState.update {
                    it.copy(
                        currentUserId = userId
                    )
                }
            }
        }
    }

    /**
     * Each call launches a new collector, and the delete methods call it again after each success.
     * Several collectors can therefore run at once, and the latest emission wins. meetupsList is
     * null when the response has no meetup object.
     */
    fun getAllPlacesData() {
        viewModelScope.launch {
            placesDataRepository.getAllAddedPlaces().collect { resource ->
                when (resource) {
                    is Resource.Success -> {
                        _placesScreenUiState.update {
                            it.copy(
                                placesList = resource.data.place,
                                meetupsList = resource.data.meetup?.upcoming,
                                parkingList = resource.data.parking,
                                isSuccess = true
                            )
                        }
                        // Success is set only briefly so the screen can react once. The next
                        // emission from this flow waits until this delay ends. loading stays
                        // true until the flags are cleared together.
                        delay(1000L)
                        _placesScreenUiState.update {
                            it.copy(
                                loading = false,
                                isSuccess = false
                            )
                        }
                    }

                    is Resource.Error -> {

                        // loading stays true while the error is shown.
                        _placesScreenUiState.update {
                            it.copy(
                                isError = true,
                                errorMessage = resource.message
                            )
                        }
                        // The error message is kept for 500 ms, then cleared with loading, so a
                        // later Success is not shown next to a stale error.
                        delay(500L)
                        _placesScreenUiState.update {
                            it.copy(
                                loading = false,
                                isError = false,
                                errorMessage = null
                            )
                        }
                    }

                    is Resource.Loading -> {
                        // loading is turned on only here and goes back to false after the Success
                        // or Error delay.
                        _placesScreenUiState.update {
                            it.copy(
                                loading = true,
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The editable flag is fixed at selection time. For example, currentUserId "42" and
     * place.userId 42 give "42" == "42", so the flag is true. A null place gives false without any
     * comparison, and passing null clears the selection.
     */
    fun setSelectedPlace(place: PlacesDataModel?) {
        _placesScreenUiState.update {
            it.copy(
                selectedPlace = place,
                isSelectedPlaceEditable = place != null && it.currentUserId == place.userId?.toString()
            )
        }
    }

    /**
     * Follows the same Loading, Success and Error pattern as getAllPlacesData, but with the
     * notification flags. The preference is taken from resource.data.success, and on Error it
     * keeps its previous value.
     */
    fun getPlaceNotificationPreference(placeId: String) {
        viewModelScope.launch {
            placesDataRepository.getPlaceNotificationPreference(placeId = placeId).collect { resource ->
                when (resource) {
                    is Resource.Success -> {
                        _placesScreenUiState.update {
                            it.copy(
                                isNotificationSuccess = true,
                                placeNotificationPreference = resource.data.success
                            )
                        }
                        // Uses the same one-second hold as getAllPlacesData; after it,
                        // isNotificationLoading is cleared together with the success flag.
                        delay(1000L)
                        _placesScreenUiState.update {
                            it.copy(
                                isNotificationLoading = false,
                                isNotificationSuccess = false
                            )
                        }
                    }

                    is Resource.Loading -> {
                        _placesScreenUiState.update {
                            it.copy(
                                isNotificationLoading = true,
                            )
                        }
                    }

                    is Resource.Error -> {

                        _placesScreenUiState.update {
                            it.copy(
                                isNotificationError = true,
                            )
                        }
                        delay(500L)
                        _placesScreenUiState.update {
                            it.copy(
                                isNotificationLoading = false,
                                isNotificationError = false,
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Every emitted state is first stored as it is, so Loading stays visible until Success or
     * Error replaces it. Those two are reset to Idle after 500 ms, while Loading and Idle need no
     * reset.
     */
    fun updatePlaceNotification(mainCheckStatus: Boolean, placeArriveCheckStatus: Boolean, placeLeaveCheckStatus: Boolean, userId: String, placeId: String) {
        viewModelScope.launch {
            placesDataRepository.updatePlaceNotificationPreference (
                mainCheckStatus = mainCheckStatus,
                placeArriveCheckStatus = placeArriveCheckStatus,
                placeLeaveCheckStatus = placeLeaveCheckStatus,
                userId = userId,
                placeId = placeId
            ).collect { updatePlaceNotificationState ->
                _placesScreenUiState.update { it.copy(updatePlaceNotificationState = updatePlaceNotificationState) }
                when(updatePlaceNotificationState) {
                    is UpdatePlaceNotificationState.Success -> {
                        delay(500L)
                        _placesScreenUiState.update {
                            it.copy(
                                updatePlaceNotificationState = UpdatePlaceNotificationState.Idle
                            )
                        }
                    }
                    is UpdatePlaceNotificationState.Error -> {
                        delay(500L)
                        _placesScreenUiState.update {
                            it.copy(
                                updatePlaceNotificationState = UpdatePlaceNotificationState.Idle
                            )
                        }
                    }
                    is UpdatePlaceNotificationState.Loading -> {}
                    is UpdatePlaceNotificationState.Idle -> {}
                }
            }
        }
    }

    /**
     * On Success, getAllPlacesData starts before the 500 ms wait, so the refetch runs while
     * Success is still shown. Error is held for the same 500 ms without a refetch.
     */
    fun deletePlace(placeId: String) {
        viewModelScope.launch {
            placesDataRepository.deletePlace(placeId = placeId).collect { resource ->
                // Every state is shown (the main screen's spinner reads Loading) before it returns
                // to Idle below.
                _placesScreenUiState.update { it.copy(deletePlaceState = resource) }
                when (resource) {
                    is DeletePlaceDataState.Success -> {
                        getAllPlacesData()
                        delay(500L)
                        _placesScreenUiState.update {
                            it.copy(
                                deletePlaceState = DeletePlaceDataState.Idle
                            )
                        }
                    }

                    is DeletePlaceDataState.Error -> {
                        delay(500L)
                        _placesScreenUiState.update {
                            it.copy(
                                deletePlaceState = DeletePlaceDataState.Idle
                            )
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Follows the same flow as deletePlace, with the meetup state and a refetch of the combined
     * places data on Success.
     */
    fun deleteMeetup(meetupId: String) {
        viewModelScope.launch {
            placesDataRepository.deleteMeetup(meetupId = meetupId).collect { resource ->
                // Every state is shown (the main screen's spinner reads Loading, the meetup map
                // screen reacts to Success and Error) before it returns to Idle below.
                _placesScreenUiState.update { it.copy(deleteMeetupState = resource) }
                when (resource) {
                    is DeleteMeetupState.Success -> {
                        getAllPlacesData()
                        delay(500L)
                        _placesScreenUiState.update {
                            it.copy(
                                deleteMeetupState = DeleteMeetupState.Idle
                            )
                        }
                    }

                    is DeleteMeetupState.Error -> {
                        delay(500L)
                        _placesScreenUiState.update {
                            it.copy(
                                deleteMeetupState = DeleteMeetupState.Idle
                            )
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Unlike deletePlace and deleteMeetup, this writes Success and Error as the state constants
     * instead of the emitted value, and stores any other state as emitted. Success triggers the
     * same refetch before the 500 ms reset.
     */
    fun deleteParking(parkingId: String) {
        viewModelScope.launch {
            placesDataRepository.deleteParking(parkingId = parkingId).collect { resource ->
                when (resource) {
                    is DeleteParkingState.Error -> {
                        _placesScreenUiState.update {
                            it.copy(
                                deleteParkingState = DeleteParkingState.Error
                            )
                        }
                        delay(500L)
                        _placesScreenUiState.update {
                            it.copy(
                                deleteParkingState = DeleteParkingState.Idle
                            )
                        }
                    }

                    is DeleteParkingState.Success -> {
                        _placesScreenUiState.update {
                            it.copy(
                                deleteParkingState = DeleteParkingState.Success
                            )
                        }
                        getAllPlacesData()
                        delay(500L)
                        _placesScreenUiState.update {
                            it.copy(
                                deleteParkingState = DeleteParkingState.Idle
                            )
                        }
                    }

                    // Loading is shown too; the main screen's spinner reads it.
                    else -> _placesScreenUiState.update { it.copy(deleteParkingState = resource) }
                }
            }
        }
    }

    /**
     * Passing null clears the selected meetup.
     */
    fun setSelectedMeetup(data: UpcomingMeetups?) {
        _placesScreenUiState.update {
            it.copy(
                selectedMeetup = data
            )
        }
    }

    /**
     * Takes a non-null spot, so this cannot clear the parking selection.
     */
    fun selectParkingSpot(parkingSpot: ParkingDataModel) {
        _placesScreenUiState.update {
            it.copy(
                selectedParking = parkingSpot
            )
        }
    }

    /**
     * The position is stored before the lookup starts, so editPlaceAddress sends it even if no
     * address is ever found.
     */
    fun getReverseGeoCode(latLng: LatLng) {
        viewModelScope.launch {
            _placesScreenUiState.update {
                it.copy(
                    selectedPlaceNewLatLng = latLng
                )
            }
            // On API 33 and above the listener overload is used, which returns at once and reports
            // the result on a callback. Older versions only have the blocking call, which does its
            // lookup on the IO dispatcher.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The listener call returns at once, so this coroutine ends before the address
                // arrives. If two lookups overlap, whichever callback arrives last sets the
                // address.
                reverseGeoCodeForHigherVersion(context, latLng)
            } else withContext(Dispatchers.IO) { reverseGeoCodeForLowerVersion(context, latLng) }
        }
    }

    /**
     * The listener receives at most one address, since max results is 1, and an empty list yields
     * null, which clears selectedPlaceNewAddress. The state is updated from whichever thread runs
     * the listener, and a MutableStateFlow's update may be called from any thread.
     */
    private fun reverseGeoCodeForHigherVersion(context: Context, latLng: LatLng) {
        val geocoder = Geocoder(context, Locale.getDefault())
        val geocoderListener = Geocoder.GeocodeListener { addresses ->
            _placesScreenUiState.update {
                it.copy(selectedPlaceNewAddress = addresses.firstOrNull()?.getAddressLine(0))
            }
        }
        geocoder.getFromLocation(
            latLng.latitude,
            latLng.longitude,
            1,
            geocoderListener
        )
    }

    private fun reverseGeoCodeForLowerVersion(context: Context, latLng: LatLng) {
        // A failed lookup is only logged, and selectedPlaceNewAddress keeps its previous value.
        try {
            val geocoder = Geocoder(context, Locale.getDefault())
            val addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1)
            // A null list and an empty list both give null here, which clears any earlier address;
            // a thrown exception does not.
            val addressLine = addresses?.firstOrNull()?.getAddressLine(0)
            _placesScreenUiState.update {
                it.copy(
                    selectedPlaceNewAddress = addressLine
                )
            }
        } catch (e: Exception) {
            Log.d("AddressException", "Error getting address from lat long: $e")
        }
    }

    /**
     * When no new position has been picked, both coordinates are sent as "0.0". The place id comes
     * from whatever is selected when this runs, and type is the place's name as edited.
     */
    fun editPlaceAddress(type: String) {
        viewModelScope.launch {
            // The body sent holds three string entries. For example, a picked position of 12.5,
            // 77.25 gives lat "12.5" and long "77.25".
            val latLongMap: HashMap<String, String> = HashMap()
            latLongMap["type"] = type
            latLongMap["lat"] =
                _placesScreenUiState.value.selectedPlaceNewLatLng?.latitude?.toString() ?: "0.0"
            latLongMap["long"] =
                _placesScreenUiState.value.selectedPlaceNewLatLng?.longitude?.toString() ?: "0.0"
            // With no selected place the id is an empty string, and the request is still sent.
            placesDataRepository.editPlaceAddress(
                placeId = _placesScreenUiState.value.selectedPlace?.id?.toString() ?: "",
                addressData = latLongMap
            ).collect { editPlaceState ->
                when (editPlaceState) {
                    is UpdatePlaceAddressState.Success -> {
                        // Success changes only the status. The places list is not refetched, and
                        // selectedPlace keeps its old data.
                        _placesScreenUiState.update {
                            it.copy(
                                updateAddressState = UpdatePlaceAddressState.Success,
                            )
                        }

                        delay(500L)
                        _placesScreenUiState.update {
                            it.copy(
                                updateAddressState = UpdatePlaceAddressState.Idle
                            )
                        }
                    }

                    is UpdatePlaceAddressState.Error -> {
                        _placesScreenUiState.update {
                            it.copy(
                                updateAddressState = UpdatePlaceAddressState.Error
                            )
                        }

                        delay(500L)
                        _placesScreenUiState.update {
                            it.copy(
                                updateAddressState = UpdatePlaceAddressState.Idle
                            )
                        }
                    }

                    is UpdatePlaceAddressState.Loading -> {
                        // No state other than these three is written.
                        _placesScreenUiState.update {
                            it.copy(
                                updateAddressState = UpdatePlaceAddressState.Loading
                            )
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    // Counts free-tier "add place" navigations; from 3 on, PlacesScreen sends the user to
    // Membership instead.
    fun addPlacesPremiumNavCount() {
        // Reading and writing are separate steps, so calls should come from one thread.
        _addPlacesPremiumNavCount.value = _addPlacesPremiumNavCount.value + 1
    }

    /**
     * The time of day is dropped before counting. A value later today gives 0, one tomorrow gives
     * 1, and one in the past gives a negative count. LocalDate.now() uses the system default time
     * zone. A string that does not match the pattern, such as one with "T" between date and time,
     * makes parse throw DateTimeParseException, which this method does not catch.
     */
    fun calculateDaysLeft(dateTimeString: String): Int {
        // Define the format to parse the datetime string
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

        // Parse the datetime string to a LocalDateTime object
        val dateTime = LocalDateTime.parse(dateTimeString, formatter)

        // Extract the date part
        val futureDate = dateTime.toLocalDate()

        // Get the current date
        val currentDate = LocalDate.now()

        // Calculate the difference in days
        return java.time.temporal.ChronoUnit.DAYS.between(currentDate, futureDate).toInt()
    }
}
