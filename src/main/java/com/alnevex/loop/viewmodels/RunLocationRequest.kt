/*
 * Sends a location request for another user to the API with the stored bearer token, then briefly
 * raises a success flag in the dashboard state.
 */
package com.alnevex.loop.viewmodels

import android.util.Log

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

internal suspend fun DashboardViewModel.runLocationRequest(userId: String) {
    try {
        // The request body holds a single entry naming the requested user.
        val body = HashMap<String, String>()
        body["to_requested_user"] = userId

        val token = database.loopDao().getUserData()?.token.toString()

        val apiResponse = loopApiService.sendLocationRequest("Bearer $token", body)
        if(apiResponse.isSuccessful) {
            // A successful response without a body returns without touching the state.
            if(apiResponse.body() == null) return
            _dashboardUiState.update {
                it.copy(
                    locationRequestSuccess = true
                )
            }
            Log.d("Location request", "Location request sent successfully")
            // The flag stays true for one second and then resets, so each success shows as a short
            // pulse rather than a lasting state.
            delay(1000)
            _dashboardUiState.update {
                it.copy(
                    locationRequestSuccess = false
                )
            }
        } else apiResponse.errorBody()?.use { errorBody ->
            Log.d(
                "Location request",
                "Error sending location request $errorBody"
            )
        }
    } catch (e: Exception) {
        // Exceptions are logged here rather than passed back to the caller.
        Log.d("Location request", "Error sending location request", e)
    }
}
