/*
 * Declares the contract for a user's saved places: loading them all, the user's id, deleting
 * places, meetups and parking, and reading or updating a place's notification settings and
 * address. Reads come back as Resource-wrapped flows and changes as flows of their own UI state
 * types.
 */
package com.alnevex.loop.repositories

import com.alnevex.loop.data.Resource
import com.alnevex.loop.data.responsemodels.AllPlacesDataModel
import com.alnevex.loop.data.responsemodels.PlaceNotificationPreference
import com.alnevex.loop.uiStates.DeleteMeetupState
import com.alnevex.loop.uiStates.DeleteParkingState
import com.alnevex.loop.uiStates.DeletePlaceDataState
import com.alnevex.loop.uiStates.UpdatePlaceAddressState
import com.alnevex.loop.uiStates.UpdatePlaceNotificationState
import java.util.HashMap
import kotlinx.coroutines.flow.Flow

interface PlacesDataInterface {
    suspend fun getAllAddedPlaces(): Flow<Resource<AllPlacesDataModel>>

    suspend fun getUserId(): Flow<String>

    suspend fun deletePlace(placeId: String): Flow<DeletePlaceDataState>

    suspend fun deleteMeetup(meetupId: String): Flow<DeleteMeetupState>

    suspend fun deleteParking(parkingId: String): Flow<DeleteParkingState>

    suspend fun getPlaceNotificationPreference(placeId: String): Flow<Resource<PlaceNotificationPreference>>

    /**
     * Sends the main switch plus the arrive and leave switches for one user and place, and reports
     * the write as a flow of states.
     */
    suspend fun updatePlaceNotificationPreference(
        mainCheckStatus: Boolean,
        placeArriveCheckStatus: Boolean,
        placeLeaveCheckStatus: Boolean,
        userId: String,
        placeId: String
    ): Flow<UpdatePlaceNotificationState>

    /**
     * addressData maps string keys to string values; this contract does not fix which keys are
     * expected.
     */
    suspend fun editPlaceAddress(
        placeId: String,
        addressData: HashMap<String, String>
    ): Flow<UpdatePlaceAddressState>
}
