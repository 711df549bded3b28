package com.alnevex.loop.viewmodels

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnevex.loop.data.responsemodels.LoopMembersListResponse
import com.alnevex.loop.data.responsemodels.SmartNotificationData
import com.alnevex.loop.data.responsemodels.UserList
import com.alnevex.loop.network.repository.LoopApiService
import com.alnevex.loop.room.LoopDatabase
import com.alnevex.loop.uiStates.SmartNotificationUiState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SettingsViewModel(
    private val database: LoopDatabase,
    private val loopApiService: LoopApiService,
) :
    ViewModel() {

    private val _changeAdminStatusLoading = MutableStateFlow(false)
    private val _changeAdminStatusError = MutableStateFlow(false)
    private val _changeAdminStatusSuccess = MutableStateFlow(false)
    private val updateAdminStatusData = HashMap<String, Any>()

    /**
     * Loading stays true through the one-second success or error pulse below, because the reset at
     * the end runs only after that delay.
     */
    fun changeAdminStatus(userId: String, adminStatus: Boolean) {
        viewModelScope.launch {
            try {
                _changeAdminStatusLoading.value = true
                // The map is a shared field, so it is cleared first so that each request carries
                // only this call's two entries.
                updateAdminStatusData.clear()
                updateAdminStatusData["isAdmin"] = if (adminStatus) "yes" else "no"
                // A non-numeric userId throws here; the catch below logs it, no request is sent,
                // and loading is still reset.
                updateAdminStatusData["user_id"] = userId.toInt()
                val userData = database.loopDao().getUserData()
                // With no stored user the header becomes "Bearer null" and the request is still
                // sent.
                val auth = "Bearer ${userData?.token}"
                val result =
                    loopApiService.changeAdminStatus(auth, updateAdminStatusData)
                if (result.isSuccessful) {
                    _changeAdminStatusSuccess.value = true
                    // The flag is raised for one second and then dropped, so observers see a brief
                    // pulse rather than a lasting state.
                    delay(1000)
                    _changeAdminStatusSuccess.value =
                        false
                } else {
                    // The error flag is raised only when an error body exists; a failed response
                    // without one changes no flag.
                    result.errorBody()?.let {
                        _changeAdminStatusError.value = true
                        changeAdminStatusErrorText.value = it.toString()
                        delay(1000)
                        _changeAdminStatusError.value =
                            false
                        // The body is closed only after the error pulse ends.
                        it.close()
                    }
                }
            } catch (e: Exception) {
                Log.d("Logging", "Error updating admin status", e)
            }
            _changeAdminStatusLoading.value = false
        }
    }

    /**
     * The last matching entry wins. The result is "" for a null list or no match, and "null" when
     * the match has no user or name.
     */
    private fun getMemberName(loopMembers: List<UserList>?, adminStatusUserId: String): String {
        var memberName = ""
        loopMembers?.forEach {
            if (it.userId == adminStatusUserId) {
                memberName = it.user?.name.toString()
            }
        }
        return memberName
    }

    private fun getMemberImage(loopMembers: List<UserList>?, adminStatusUserId: String): String {
        var memberImage = ""
        loopMembers?.forEach {
            if (it.userId == adminStatusUserId) {
                memberImage = it.user?.photoUrl.toString()
            }
        }
        return memberImage
    }

    private val _smartNotificationLoading = MutableStateFlow(false)
    val smartNotificationLoading = _smartNotificationLoading.asStateFlow()

    private val _successGettingSmartNotifications = MutableStateFlow(false)
    val successGettingSmartNotifications = _successGettingSmartNotifications.asStateFlow()

    private val _smartNotificationData = MutableStateFlow<SmartNotificationData?>(null)
    val smartNotificationData = _smartNotificationData.asStateFlow()

    private val _errorNotificationPreference = MutableStateFlow(false)
    val errorNotificationPreference = _errorNotificationPreference.asStateFlow()

    private var errorNotificationText = mutableStateOf("")

    private val _smartNotificationsUiState = MutableStateFlow(SmartNotificationUiState())
    val smartNotificationsUiState = _smartNotificationsUiState.asStateFlow()

    fun getSmartNotificationPreference() {
        viewModelScope.launch {
            try {
                _smartNotificationLoading.value = true
                _smartNotificationsUiState.update { it.copy(isLoading = true) }
                val userData = database.loopDao().getUserData()
                val auth = "Bearer ${userData?.token}"
                val result = loopApiService.getSmartNotificationPreference(auth)
                if (result.isSuccessful) {
                    // A successful response with a null body leaves data and flags untouched; only
                    // loading is cleared.
                    result.body()?.let {
                        _successGettingSmartNotifications.value = true
                        _smartNotificationData.value = it.success
                        _smartNotificationsUiState.update { uiState ->
                            uiState.copy(
                                battery = it.success?.battery,
                                places = it.success?.places,
                                drive = it.success?.drive
                            )
                        }
                        delay(1000)
                        _successGettingSmartNotifications.value =
                            false
                    }
                } else {
                    result.errorBody()?.let {
                        _errorNotificationPreference.value = true
                        errorNotificationText.value = it.toString()
                        _smartNotificationsUiState.update { notificationError ->
                            notificationError.copy(
                                hasError = true,
                                errorText = it.toString()
                            )
                        }
                        delay(1000)
                        _errorNotificationPreference.value =
                            false
                        it.close()
                    }
                }
            } catch (e: Exception) {
                Log.d("Logging", "Error getting notifications data", e)
                _smartNotificationLoading.value = false
            }
            // This runs after both branches and after the catch, so loading always ends, though
            // after the one-second pulse when one was shown.
            _smartNotificationLoading.value = false
            _smartNotificationsUiState.update { it.copy(isLoading = false) }
        }
    }

    val batteryNotificationUpdateLoading = mutableStateOf(false)
    val batteryNotificationUpdateSuccess = mutableStateOf(false)
    val batteryNotificationUpdateError = mutableStateOf(false)
    val batteryNotificationUpdateErrorText = mutableStateOf("")
    val userIdForBatteryNotificationUpdate = mutableStateOf("")
    val batteryNotificationEnable = mutableStateOf(false)

    private val loopMembers = mutableStateOf<LoopMembersListResponse?>(null)

}
