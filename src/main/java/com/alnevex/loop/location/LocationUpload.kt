/*
 * Sends the device's position and an optional speed to the backend, and each upload reads the
 * stored user's token to build a Bearer header. uploadLocationAndSpeed posts the location first
 * and then hands any speed to uploadSpeed, so both requests run one after another in the same
 * coroutine. Non-success responses and errors are logged rather than returned, while cancellation
 * is rethrown. Top-level helpers give the epoch-second creation time and a m/s to km/h conversion.
 */
package com.alnevex.loop.location

import android.content.Context
import android.util.Log
import com.alnevex.loop.data.responsemodels.LoggedInUserResponse
import com.alnevex.loop.network.repository.LoopApiService
import com.alnevex.loop.room.LoopDatabase
import java.util.Calendar
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.Response
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.roundToInt

/**
 * Injected as one shared instance that holds the database and API service read on every upload.
 */
@Singleton
class LocationUpload @Inject constructor(
    private val loopDatabase: LoopDatabase,
    private val loopApiService: LoopApiService
) {

    /**
     * Uploads location, then speed when one is given. The speed call runs even if the location
     * call fails, and no exception other than cancellation leaves this method; failures are only logged.
     */
    suspend fun uploadLocationAndSpeed(context: Context?, lat: String?, long: String?, speed: Int? = null) {
        try {
            val locationHashMap = HashMap<String, Any>()
            // Every field, including the fixed driving mode, is sent as a one-element array rather
            // than a bare value.
            locationHashMap["current_lat"] = arrayOf(lat)
            locationHashMap["current_long"] = arrayOf(long)
            locationHashMap["createdAt"] = arrayOf(getUnixTimestampAsString())
            locationHashMap["drivingMode"] = arrayOf("Car")

            var userDetails: LoggedInUserResponse? = null

            val loopDao = loopDatabase.loopDao()
            val userData = loopDao.getUserData()
            if (userData != null) {
                userDetails = userData
            }


            // If no user row exists, userDetails stays null and toString yields the text null, so
            // the header reads Bearer null and the request is still sent.
            val token = userDetails?.token.toString()
            val authorizationHeader = "Bearer ${token}"

            val response: Response<Any> =
                loopApiService.updateUserLocation(authorizationHeader, locationHashMap)

            // A non-2xx status is not thrown, so execution goes on to the speed upload either way.
            if (response.isSuccessful) {
                // Location data uploaded successfully
                Log.d("Location Upload", "Location data uploaded successfully: [$lat] [$long]")
                Log.d("Location Upload", "Response: ${response.body()}")
            } else {
                // Handle error
                Log.d("LocationUpload", "error uploading location data: ${response.errorBody()}")
            }

            // Upload speed if provided
            speed?.let {
                // A speed of zero still counts as given; only null skips the speed request.
                uploadSpeed(context, it)
            } ?: run {
               Log.d("Location Upload", "Speed not available")
            }
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation propagates, since the broad Exception catch
            // below would otherwise swallow it.
            throw e
        } catch (e: Exception) {
            // Handle exception
            Log.d("LocationUpload", "error uploading location data: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * Sends speed as a string under max_speed; errors other than cancellation are logged, never thrown.
     */
    suspend fun uploadSpeed(context: Context?, speed: Int) {
        try {
            val speedHashMap = HashMap<String, Any>()
            // The integer is sent as its decimal text, so 42 becomes "42".
            speedHashMap["max_speed"] = "$speed"

            // Retrieve user details for authorization
            var userDetails: LoggedInUserResponse? = null
            val loopDao = loopDatabase.loopDao()
            val userData = loopDao.getUserData()
            if (userData != null) {
                userDetails = userData
            }
            val token = userDetails?.token.toString()
            val authorizationHeader = "Bearer ${token}"

            val response = loopApiService.updateSpeed(authorizationHeader, speedHashMap)

            if (response.isSuccessful) {
                val responseBody = response.body()
                // The success log is written only when the body is non-null.
                responseBody?.let {
                    // API call success
                    Log.d("Location Upload", "Speed updated api success for speed $speed")
                }
            } else {
                // API call failure
                val errorBody = response.errorBody()
                errorBody?.let {
                    // Handle error
                    Log.d("Location Upload", "Speed updated api failed: $it")
                    it.close() // Close the error body to release resources
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Exception handling
            Log.d("Location Upload", "error uploading speed data: ${e.message}")
            e.printStackTrace()
        }
    }
}


fun getUnixTimestampAsString(): String {
    // Gives whole seconds since the Unix epoch in UTC, whatever the device time zone; fractions of
    // a second are dropped.
    val unixTimestamp = Calendar.getInstance().toInstant().epochSecond
    return unixTimestamp.toString()
}

private fun metersPerSecondToKilometersPerHour(metersPerSecond: Float): Int {
    // Multiplies by 3.6 and rounds to the nearest integer: 2.5 m/s gives 9.0, so 9, and 4.2 gives
    // 15.12, so 15.
    return (metersPerSecond * 3.6f).roundToInt()
}
