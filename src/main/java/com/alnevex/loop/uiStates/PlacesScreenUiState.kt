/*
 * Holds one snapshot of the places screen: the loaded place, meetup and parking lists, the load
 * result, the current selections, the notification-preference load, and a separate status for each
 * update or delete action. Every field has a default, so a bare instance describes an empty screen
 * with every action at Idle.
 */
package com.alnevex.loop.uiStates

import com.google.android.gms.maps.model.LatLng
import com.alnevex.loop.data.responsemodels.ParkingDataModel
import com.alnevex.loop.data.responsemodels.PlaceNotificationData
import com.alnevex.loop.data.responsemodels.PlacesDataModel
import com.alnevex.loop.data.responsemodels.UpcomingMeetups

/**
 * As a data class it is normally changed through copy(), but loading is a var and can be changed
 * in place. The lists may be null or empty, so readers must handle both cases. The new coordinates
 * and address are stored apart from selectedPlace.
 */
data class PlacesScreenUiState(
    val currentUserId: String = "",

    var loading: Boolean = false,
    val placesList: List<PlacesDataModel>? = emptyList(),
    val meetupsList: List<UpcomingMeetups>? = emptyList(),
    val parkingList: List<ParkingDataModel>? = emptyList(),
    val isSuccess: Boolean = false,
    val isError: Boolean = false,
    val errorMessage: String? = null,

    val selectedPlace: PlacesDataModel? = null,
    val isSelectedPlaceEditable: Boolean = false,
    val selectedPlaceNewLatLng: LatLng? = null,
    val selectedPlaceNewAddress: String? = null,

    val selectedMeetup: UpcomingMeetups? = null,
    val selectedParking: ParkingDataModel? = null,

    val isNotificationLoading: Boolean = false,
    val isNotificationSuccess: Boolean = false,
    val isNotificationError: Boolean = false,
    val placeNotificationPreference: List<PlaceNotificationData>? = emptyList(),

    val updatePlaceNotificationState: UpdatePlaceNotificationState = UpdatePlaceNotificationState.Idle,
    val deletePlaceState: DeletePlaceDataState = DeletePlaceDataState.Idle,
    val deleteMeetupState: DeleteMeetupState = DeleteMeetupState.Idle,
    val deleteParkingState: DeleteParkingState = DeleteParkingState.Idle,
    val updateAddressState: UpdatePlaceAddressState = UpdatePlaceAddressState.Idle
)
