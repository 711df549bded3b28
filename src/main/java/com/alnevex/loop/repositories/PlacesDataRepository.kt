/*
 * Connects the locally stored logged-in user record with the remote API for place, meetup and
 * parking actions, and returns each operation as a cold Flow of UI states. Every network method
 * reads the user record through the DAO, builds a "Bearer" authorization header from its token,
 * calls the API, and turns the HTTP result into Loading, Success or Error values. Nothing runs
 * until the returned flow is collected, and each new collection repeats both the database read and
 * the request. Only the notification-update and address-edit flows are moved onto the injected
 * dispatcher; the others run in the collector's context.
 */
package com.alnevex.loop.repositories

import android.util.Log
import com.alnevex.loop.data.Resource
import com.alnevex.loop.data.responsemodels.AllPlacesDataModel
import com.alnevex.loop.data.responsemodels.PlaceNotificationPreference
import com.alnevex.loop.network.repository.LoopApiService
import com.alnevex.loop.room.LoopDatabase
import com.alnevex.loop.uiStates.DeleteMeetupState
import com.alnevex.loop.uiStates.DeleteParkingState
import com.alnevex.loop.uiStates.DeletePlaceDataState
import com.alnevex.loop.uiStates.UpdatePlaceAddressState
import com.alnevex.loop.uiStates.UpdatePlaceNotificationState
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * The dispatcher is used only by the two flowOn calls below and defaults to Dispatchers.IO when
 * none is supplied.
 */
class PlacesDataRepository @Inject constructor(
    private val loopApiService: LoopApiService,
    val database: LoopDatabase,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : PlacesDataInterface {
    override suspend fun getUserId(): Flow<String> = flow {
        val dao = database.loopDao()
        val userData = dao.getUserData()
        // If there is no user row, no logged-in data or no id, this emits an empty string instead
        // of failing, so collectors must treat "" as meaning no user.
        emit(userData?.userDataLoggedIn?.id?.toString() ?: "")
    }

    override suspend fun getAllAddedPlaces(): Flow<Resource<AllPlacesDataModel>> = flow {
        emit(Resource.Loading)  // Emit loading state before making the network call

        try {
            // Retrieve the token from the database
            val dao = database.loopDao()
            val userData = dao.getUserData()
            // Returning here ends the flow right after Loading, with no Success or Error, so a
            // collector with no stored token never gets past Loading.
            val token = userData?.token ?: return@flow // Exit if token is not available

            val bearerToken = "Bearer $token"

            // Make the network call
            val response = loopApiService.getAllAddedPlaces(bearerToken)

            // Handle the response
            if (response.isSuccessful) {
                // A successful response with a null body also ends the flow with nothing emitted
                // after Loading.
                response.body()?.let {
                    emit(Resource.Success(it))
                }
            } else {
                // A non-2xx status such as 404 becomes an Error whose message is "API error: 404";
                // the error body is not read.
                emit(Resource.Error(Exception("API error: ${response.code()}")))
            }
        } catch (exception: Exception) {
            // This catches failures from both the DAO read and the network call, and uses a
            // generic message when the exception has no localized message.
            emit(Resource.Error(exception, exception.localizedMessage ?: "An unexpected error occurred"))
        }
    }


    override suspend fun getPlaceNotificationPreference(placeId: String): Flow<Resource<PlaceNotificationPreference>> = flow {
        try {
            emit(Resource.Loading)  // Emit loading state before making the network call

            // Retrieve the token from the database
            val dao = database.loopDao()
            val userData = dao.getUserData()
            // The missing-token case behaves as in getAllAddedPlaces: the flow ends after Loading
            // without a terminal state.
            val token = userData?.token ?: return@flow // Exit if token is not available

            val bearerToken = "Bearer $token"

            // Make the network call
            val response = loopApiService.getNotificationPreferenceMembers(bearerToken, placeId)

            // Handle the response
            if (response.isSuccessful) {

                response.body()?.let {
                    emit(Resource.Success(it))
                }
            } else {
                // The raw error-body text becomes the exception message; if the error body is
                // null, nothing follows Loading.
                response.errorBody()?.let {
                    emit(Resource.Error(Exception(it.string())))
                }
            }
        } catch (exception: Exception) {
            emit(Resource.Error(exception, exception.localizedMessage ?: "An unexpected error occurred"))
        }
    }


    override suspend fun updatePlaceNotificationPreference(
        mainCheckStatus: Boolean,
        placeArriveCheckStatus: Boolean,
        placeLeaveCheckStatus: Boolean,
        userId: String,
        placeId: String
    ): Flow<UpdatePlaceNotificationState> = flow {
        try {
            emit(UpdatePlaceNotificationState.Loading)

            // The flags are sent as "yes"/"no" strings. For example, main=true, arrive=false,
            // leave=true gives placeNotificationsEnabled=yes, placeArrive=no, placeLeave=yes, with
            // userEnableIds set to the given userId.
            val json = HashMap<String, String>().apply {
                put("placeNotificationsEnabled", if(mainCheckStatus) "yes" else "no")
                put("placeArrive", if(placeArriveCheckStatus) "yes" else "no")
                put("placeLeave", if(placeLeaveCheckStatus) "yes" else "no")
                put("userEnableIds", userId)
            }

            // Retrieve token from the database
            val dao = database.loopDao()
            val userData = dao.getUserData()
            // Unlike the fetch methods, a missing token throws here, and the catch below turns it
            // into Error, so the collector still gets a terminal state.
            val token = userData?.token ?: throw IllegalStateException("Token not found")
            val bearerToken = "Bearer $token"

            // Make the network API call
            val response = loopApiService.savePlaceNotification(bearerToken, placeId, json)

            // Handle the response
            if (response.isSuccessful) {
                emit(UpdatePlaceNotificationState.Success)
            } else {
                // Log the error and emit the Error state
                Log.e("PlacesDataRepository", "updatePlaceNotificationPreference Api Error: ${response.code()}")
                // Only the status code is logged; the Error state itself carries no detail for the
                // UI.
                emit(UpdatePlaceNotificationState.Error)
            }
        } catch (e: Exception) {
            // Catch and handle exceptions
            Log.e("PlacesDataRepository", "updatePlaceNotificationPreference Exception: $e")
            emit(UpdatePlaceNotificationState.Error)
        }
    }.flowOn(dispatcher)  // Ensure the flow operations are run on the specified dispatcher

    override suspend fun deletePlace(placeId: String): Flow<DeletePlaceDataState> = flow {
        emit(DeletePlaceDataState.Loading)

        try {
            val dao = database.loopDao()
            val userData = dao.getUserData()
            // A missing user record or token emits Error and ends the flow, so when the next line
            // is reached, both were non-null at this check.
            userData?.token ?: run {
                emit(DeletePlaceDataState.Error)
                return@flow
            }
            val bearerToken = "Bearer ${userData.token}"
            // Any non-2xx status and any thrown exception both map to the same detail-free Error,
            // so callers cannot tell them apart.
            val response = loopApiService.deletePlace(bearerToken, placeId)

            // Emit states based on the response data
            if (response.isSuccessful) {
                emit(DeletePlaceDataState.Success)
            } else {
                // Handle failure case if the request was not successful
                emit(DeletePlaceDataState.Error)
            }

        } catch (e: Exception) {
            // Handle errors
            emit(DeletePlaceDataState.Error)
        }
    }

    override suspend fun deleteMeetup(meetupId: String): Flow<DeleteMeetupState> = flow {
        emit(DeleteMeetupState.Loading)
        try {
            val dao = database.loopDao()
            val userData = dao.getUserData()
            // This is the same token guard as deletePlace: Error is emitted and the flow stops
            // before any request is made.
            userData?.token ?: run {
                emit(DeleteMeetupState.Error)
                return@flow
            }
            val bearerToken = "Bearer ${userData.token}"
            val response = loopApiService.deleteMeetup(bearerToken, meetupId)

            // Emit states based on the response data
            if (response.isSuccessful) {
                // Success depends only on the HTTP status; the response body is never read.
                emit(DeleteMeetupState.Success)
            } else {
                // Handle failure case if the request was not successful
                emit(DeleteMeetupState.Error)
            }

        } catch (e: Exception) {
            // Handle errors
            Log.e("PlacesDataRepository", "deleteMeetup Exception: $e")
            emit(DeleteMeetupState.Error)
        }
    }

    override suspend fun deleteParking(parkingId: String): Flow<DeleteParkingState> = flow {
        emit(DeleteParkingState.Loading)
        try {
            val dao = database.loopDao()
            val userData = dao.getUserData()
            // This is the same guard pattern: without a token, Error is emitted and the API is
            // never called.
            userData?.token ?: run {
                emit(DeleteParkingState.Error)
                return@flow
            }
            val bearerToken = "Bearer ${userData.token}"
            val response = loopApiService.deleteParking(bearerToken, parkingId)

            // Emit states based on the response data
            if (response.isSuccessful) {
                // As with the other deletes, only isSuccessful decides the outcome; no local data
                // is changed here.
                emit(DeleteParkingState.Success)
            } else {
                // Handle failure case if the request was not successful
                emit(DeleteParkingState.Error)
            }

        } catch (e: Exception) {
            // Handle errors
            Log.e("PlacesDataRepository", "deleteMeetup Exception: $e")
            emit(DeleteParkingState.Error)
        }
    }

    /**
     * addressData is forwarded to the API unchanged, so the caller decides the keys and values;
     * this flow runs on the injected dispatcher.
     */
    override suspend fun editPlaceAddress(
        placeId: String,
        addressData: HashMap<String, String>
    ): Flow<UpdatePlaceAddressState> = flow {
        emit(UpdatePlaceAddressState.Loading)

        try {
            val dao = database.loopDao()
            val userData = dao.getUserData()
            // A missing token throws, and the catch below logs it and emits Error after Loading.
            val token = userData?.token ?: throw IllegalStateException("Token not found")
            val bearerToken = "Bearer $token"
            val response = loopApiService.editPlaceAddress(
                bearerToken,
                placeId,
                addressData
            )

            // Emit states based on the response status
            if (response.isSuccessful) {
                emit(UpdatePlaceAddressState.Success)
            } else {
                // A non-2xx response emits Error without logging, unlike the exception path below.
                emit(UpdatePlaceAddressState.Error)
            }
        } catch (e: Exception) {
            Log.e("PlacesDataRepository", "editPlaceAddress Exception: $e")
            emit(UpdatePlaceAddressState.Error)
        }

    }.flowOn(dispatcher)
}
