package com.alnevex.loop.viewmodels

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnevex.loop.network.repository.LoopApiService
import com.alnevex.loop.room.LoopDatabase
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SettingsViewModel(
    private val database: LoopDatabase,
    private val loopApiService: LoopApiService
) : ViewModel() {

    private val _loadingLocationReqAction = MutableStateFlow(false)
    private val _successLocationReqAction = MutableStateFlow(false)
    private val _errorLocationReqAction = MutableStateFlow(false)

    fun locationReqAction(reqId: String, action: Boolean, lat: String, lng: String) {
        viewModelScope.launch {
            _loadingLocationReqAction.value = true

            try {
                // The action flag maps to the status value sent: true gives "approved", false
                // gives "disapproved".
                val params = hashMapOf(
                    "lat" to lat,
                    "lng" to lng,
                    "status" to if (action) "approved" else "disapproved"
                )

                Log.d("Location Request Action", "Params: $params")

                // A missing user record or token throws here, so the catch below logs it, no
                // request is sent, and loading is still reset after the try.
                val token = (database.loopDao().getUserData())?.token?.toString()
                    ?: throw IllegalStateException("Token is null")
                // Make the API call to perform location request action
                val apiResponse = loopApiService.locationRequestAction(
                    "Bearer $token",
                    reqId,
                    params
                )

                if (apiResponse.isSuccessful) {
                    _successLocationReqAction.value = true
                    Log.d("Location Request Action", "Success location request action")
                    // The success flag stays true for one second and then drops back to false, so
                    // observers see it briefly rather than as a lasting state.
                    delay(1000L)
                    _successLocationReqAction.value = false
                } else {
                    // Handle API error
                    apiResponse.errorBody()?.let {
                        // The error flag is raised only when the error response carries a body,
                        // and that body is closed once the one-second flag has cleared.
                        _errorLocationReqAction.value = true
                        Log.d(
                            "Location Request Action",
                            "Error location request action"
                        )
                        delay(1000L)
                        _errorLocationReqAction.value = false
                        it.close()
                    }
                }
            } catch (e: Exception) {
                Log.d("Location Request Action", "Error location request action", e)
            }
            // Runs after success, API error or exception alike, so loading is released on every
            // path that completes.
            _loadingLocationReqAction.value = false
        }

    }

    var userFeedback = mutableStateOf("")
    var feedbackFinal = hashMapOf("feedback" to "")

    val feedbackLoadingIndicator = mutableStateOf(false)
    val successSendingFeedback = mutableStateOf(false)
    val errorSendingFeedback = mutableStateOf(false)
    val errorFeedbackText = mutableStateOf("")
    val feedbackToast = mutableStateOf(false)

    fun sendFeedback(feedback: String) {
        viewModelScope.launch {
            // The same shared map is overwritten on each call, so its "feedback" entry always
            // holds the latest text sent.
            feedbackFinal["feedback"] = feedback
            feedbackLoadingIndicator.value = true
            try {
                val token =
                    (database.loopDao().getUserData())?.token.toString()
                val response = loopApiService.sendFeedback(
                    "Bearer $token",
                    feedbackFinal
                )
                if (response.isSuccessful) {
                    successSendingFeedback.value = true
                    feedbackToast.value = true
                    // The toast and success flag stay up for 1200 ms before both are cleared
                    // together.
                    delay(1200)
                    feedbackToast.value = false
                    successSendingFeedback.value = false
                } else {
                    response.errorBody()?.let {
                        errorSendingFeedback.value = true
                        errorFeedbackText.value = it.toString()
                        delay(1000)
                        errorSendingFeedback.value = false
                        it.close()
                    }
                }
            } catch (e: Exception) {
                Log.d("Logging", "Error sending feedback", e)
            }
            feedbackLoadingIndicator.value = false
        }
    }

    private val _changePasswordLoading = MutableStateFlow(false)
    val changePasswordLoading = _changePasswordLoading.asStateFlow()

    val oldPassword = mutableStateOf("")
    val newPassword = mutableStateOf("")
    val confirmPassword = mutableStateOf("")

    /**
     * Holds the request body keys "oldPassword" and "newPassword", both starting empty.
     */
    val passwordInfo = hashMapOf("oldPassword" to "", "newPassword" to "")

    private val _successChangingPassword = MutableStateFlow(false)
    val successChangingPassword = _successChangingPassword.asStateFlow()

    private val _errorChangingPassword = MutableStateFlow(false)
    val errorChangingPassword = _errorChangingPassword.asStateFlow()

}
