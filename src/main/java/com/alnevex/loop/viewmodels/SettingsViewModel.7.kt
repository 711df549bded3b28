package com.alnevex.loop.viewmodels

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnevex.loop.network.repository.LoopApiService
import com.alnevex.loop.room.LoopDatabase
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Each update runs in viewModelScope, so it is cancelled when the ViewModel is cleared. The three
 * updates share one pattern: set loading, build a string map, send it with the stored token, then
 * record success or a short-lived error.
 */
class SettingsViewModel @Inject constructor(
    private val loopApiService: LoopApiService,
    val database: LoopDatabase
) : ViewModel() {

    //    Battery Notification
    private val batteryNotificationData = HashMap<String, String>()

    //    Safe Driving
    private val driveNotificationData = HashMap<String, String>()
    private val driveNotificationUpdateLoading = mutableStateOf(false)
    private val driveNotificationUpdateSuccess = mutableStateOf(false)
    private val driveNotificationUpdateError = mutableStateOf(false)
    private val driveNotificationUpdateErrorText = mutableStateOf("")

    //    Location Based Places Notification
    private val placeNotificationData = HashMap<String, String>()
    private val placeNotificationUpdateLoading = mutableStateOf(false)
    private val placeNotificationUpdateSuccess = mutableStateOf(false)
    private val placeNotificationUpdateError = mutableStateOf(false)
    private val placeNotificationUpdateErrorText = mutableStateOf("")

    //    Mobile Number
    lateinit var successUpdatingPhone: StateFlow<Boolean>
        private set
    lateinit var errorUpdatingPhone: StateFlow<Boolean>
        private set
    lateinit var errorPhoneUpdateText: MutableState<String>
        private set
    lateinit var newPhoneData: HashMap<String, String>
        private set


    fun updateBatteryNotificationPreference(userId: String, checkStatus: Boolean) {
        viewModelScope.launch {
            try {
                batteryNotificationUpdateLoading.value = true

                // The server receives the strings "yes" and "no", not booleans.
                batteryNotificationData["notificationEnable"] = if (checkStatus) "yes" else "no"
                batteryNotificationData["userEnableIds"] = userId

                // The token is read from the local database on every call, so each request uses
                // the currently stored user.
                val response = database.loopDao().getUserData()

                val auth = "Bearer ${response?.token.toString()}"

                val result = loopApiService.updateBatteryNotificationPreference(
                    auth, batteryNotificationData
                )

                if (result.isSuccessful) {
                    batteryNotificationUpdateSuccess.value = true
                } else {
                    // The error flag is raised for one second and then cleared, but the error text
                    // keeps its value. A failed response with no error body sets no error state.
                    result.errorBody()?.let {
                        batteryNotificationUpdateError.value = true
                        batteryNotificationUpdateErrorText.value = it.toString()
                        delay(1000)
                        batteryNotificationUpdateError.value = false

                        it.close()
                    }
                }
            } catch (e: Exception) {
                // Failures are only logged here, and no error flag is set.
                Log.d("Logging", "Error getting notifications data", e)
            }

            // This runs after the try/catch, so loading clears after success, a failed response or
            // a caught exception.
            batteryNotificationUpdateLoading.value = false
        }
    }

    fun updateDriveNotificationPreference(userId: String, checkStatus: Boolean) {
        viewModelScope.launch {
            try {
                driveNotificationUpdateLoading.value = true

                driveNotificationData["safedriveUserDisableId"] = userId
                driveNotificationData["enable"] = if (checkStatus) "yes" else "no"

                val response = database.loopDao().getUserData()

                // Without a stored token the request is not sent
                val token = response?.token?.toString()
                    ?: throw IllegalStateException("Token unavailable")
                val auth = "Bearer $token"

                val result = loopApiService.updateDriveNotificationPreference(
                    auth, driveNotificationData
                )

                if (result.isSuccessful) {
                    // This flag is never reset here, so it stays true after the first success.
                    driveNotificationUpdateSuccess.value = true
                } else {
                    result.errorBody()?.let {
                        driveNotificationUpdateError.value = true
                        driveNotificationUpdateErrorText.value = it.toString()
                        delay(1000)
                        driveNotificationUpdateError.value = false

                        it.close()
                    }
                }
            } catch (e: Exception) {
                Log.d("Logging", "Error updating drive notification", e)
            }

            driveNotificationUpdateLoading.value = false
        }
    }

    fun updatePlaceNotificationPreference(placeId: String, userId: String, checkStatus: Boolean) {
        viewModelScope.launch {
            try {
                placeNotificationUpdateLoading.value = true

                placeNotificationData["enable"] = if (checkStatus) "yes" else "no"
                placeNotificationData["userdisableIds"] = userId

                val response = database.loopDao().getUserData()

                val auth = "Bearer ${response?.token.toString()}"

                val result = loopApiService.updatePlaceNotificationPreference(
                    auth, placeNotificationData
                )

                if (result.isSuccessful) {
                    placeNotificationUpdateSuccess.value = true
                } else {
                    result.errorBody()?.let {
                        placeNotificationUpdateError.value = true
                        placeNotificationUpdateErrorText.value = it.toString()
                        delay(1000)
                        placeNotificationUpdateError.value = false

                        it.close()
                    }
                }
            } catch (e: Exception) {
                Log.d("Logging", "Error updating drive notification", e)
            }

            placeNotificationUpdateLoading.value = false
        }
    }

}
