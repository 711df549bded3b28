/*
 * Holds the add-meetup screen's state as one immutable value, with separate loading, error and
 * success fields for nearby places, saved places, loop members and the final submission, next to
 * the form's entered values. Screens read one snapshot, and a change is made by building a new
 * instance with copy.
 */
package com.alnevex.loop.uiStates

import com.google.android.libraries.places.api.model.Place
import com.alnevex.loop.data.responsemodels.PlacesDataModel
import com.alnevex.loop.data.responsemodels.UserList
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * The time and date defaults are computed from the device clock each time an instance is built
 * without them, using the default locale. So 3:07 in the afternoon gives "03:07 PM" in that
 * locale's format. The saved-places and loop-member lists start as null, not empty.
 */
data class AddMeetupUiState(
    val currentUserId: String = "",
    //loadingNearbyPlaces
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val errorMessage: String = "",
    val successNearbyPlaces: Boolean = false,
    val nearbyPlaces: List<Place> = emptyList(),

    //loadingSavedPlaces
    val isSavedPlacesLoading: Boolean = false,
    val isSavedPlacesError: Boolean = false,
    val errorTextSavedPlaces: String = "",
    val successSavedPlaces: Boolean = false,
    val isFilteringSavedPlaces: Boolean = false,
    val nearbySavedPlacesList: List<PlacesDataModel>? = null,
    val selectedMembersForMeetup: List<String>? = emptyList(),

    //AddMeetup data
    val meetupName: String = "",
    val meetupPlaceName : String = "",
    val meetupLat: String = "",
    val meetupLong : String = "",
    val meetupNotes: String = "",
    val meetupTime: String = LocalTime.now().format(DateTimeFormatter.ofPattern("hh:mm a", Locale.getDefault())).toString(),
    val meetupDate: String = LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.getDefault())).toString(),
    val meetupAddress: String = "",
    val sendNotification: Boolean = false,

    val selectedPlace : Place? = null,

    val loadingLoopMembers : Boolean = false,
    val errorLoopMembers: Boolean = false,
    val loopMembers : List<UserList>? = null,

    val meetupDatePicker: Boolean = false,
    val meetupTimePicker: Boolean = false,

    val loadingAddMeetup: Boolean = false,
    val successAddMeetup: Boolean = false,
    val errorAddMeetup: Boolean = false,
    val errorTextAddMeetup: String = "",
)
