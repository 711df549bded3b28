package com.alnevex.loop.viewmodels

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnevex.loop.data.responsemodels.CurrentUser
import com.alnevex.loop.data.responsemodels.LoopMembersListResponse
import com.alnevex.loop.network.repository.LoopApiService
import com.alnevex.loop.room.LoopDatabase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Holds the settings screen state: password change, loop members and the owner check, and location
 * preference.
 */
@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val database: LoopDatabase,
    private val loopApiService: LoopApiService // Inject API service
) : ViewModel() {


    private val _changePasswordLoading = MutableStateFlow(false)
    /**
     * The same map is reused on every call, and its three keys are overwritten each time.
     */
    val passwordInfo = HashMap<String, String>()
    private val _successChangingPassword = MutableStateFlow(false)
    private val _errorChangingPassword = MutableStateFlow(false)
    private val errorPasswordText = mutableStateOf("")

    val loadingLoopMembers = mutableStateOf(false)
    /**
     * An empty placeholder lets the UI read members and the current user before the first fetch
     * finishes.
     */
    val loopMembers = mutableStateOf(
        LoopMembersListResponse(
            arrayListOf(), currentUser = CurrentUser(
                "", false, "", "", "", "", "", "", ""
            )
        )
    )
    val errorGettingLoopMembers = mutableStateOf(false)
    val errorGettingMembersText = mutableStateOf("")
    val checkAdmin = mutableStateOf(false)
    val loopOwnerList = mutableListOf<String>()

    val loadingLocationPrefSwitch = mutableStateOf(false)
    val successSettingLocationPref = mutableStateOf(false)
    val errorSettingLocationPref = mutableStateOf(false)
    val errorSettingLocationPrefText = mutableStateOf("")
    val locationPrefData = HashMap<String, String>()
    val locationSwitch = mutableStateOf(false)

    private val _currentUserId = MutableStateFlow("")

    // Expose a StateFlow for observing the current user ID
    val currentUserId = _currentUserId.asStateFlow()



    fun changePassword(oldPassword: String, newPassword: String, confirmPassword: String) {
        viewModelScope.launch {
            try {
                passwordInfo["old_password"] = oldPassword
                passwordInfo["new_password"] = newPassword
                passwordInfo["confirm_password"] = confirmPassword
                _changePasswordLoading.value = true

                val response = database.loopDao().getUserData()
                // A missing token throws into the catch below, so no request is sent and the
                // loading flag is still cleared afterwards.
                val token = response?.token ?: throw Exception("Token is null")

                val changePassword = loopApiService.changePassword("Bearer $token", passwordInfo)
                if (changePassword.isSuccessful) {
                    _successChangingPassword.value = true
                    // The success flag stays true for 1.2 s and then drops back, and loading stays
                    // true during that wait.
                    delay(1200)
                    _successChangingPassword.value = false
                } else {
                    val errorBody = changePassword.errorBody()
                    if (errorBody != null) {
                        _errorChangingPassword.value = true
                        errorPasswordText.value = errorBody.toString()
                        // The error body is closed only after the 1 s error display ends.
                        delay(1000)
                        _errorChangingPassword.value = false
                        errorBody.close()
                    }
                }
            } catch (ex: Exception) {
                Log.d("Logging", "Error sending feedback", ex)
            }
            // Ensuring the loading state is reset regardless of the outcome
            _changePasswordLoading.value = false
        }
    }


    fun getLoopMembersList() {
        viewModelScope.launch {
            try {
                loadingLoopMembers.value = true
                val response = database.loopDao().getUserData()
                // Unlike changePassword, a missing token is not rejected here: it becomes the text
                // "null" and the request is still sent.
                val token = response?.token.toString()

                val loopMembersList = loopApiService.getAllLoopMembers("Bearer $token")
                if (loopMembersList.isSuccessful) {
                    val data = loopMembersList.body()
                    if (data != null) {
                        loopMembers.value = data
                        _currentUserId.value = data.currentUser?.id.toString()

                    }
                } else {
                    val errorBody = loopMembersList.errorBody()
                    if (errorBody != null) {
                        errorGettingLoopMembers.value = true
                        errorGettingMembersText.value = errorBody.toString()
                        delay(1200)
                        errorGettingLoopMembers.value = false
                        errorBody.close()
                    }
                }
                // Owner check also clears the loading state on success
                checkOwnerStatus(loopMembers.value)
            } catch (ex: Exception) {
                Log.d("Logging", "Error deleting loop members", ex)
                loadingLoopMembers.value = false
            }
        }
    }


    /**
     * Launches its own coroutine, so the caller returns before the owner list and admin flag are
     * updated.
     */
    fun checkOwnerStatus(loopMembers: LoopMembersListResponse?) {
        viewModelScope.launch {
            loadingLoopMembers.value = true
            if (loopMembers != null) {
                _currentUserId.value = loopMembers.currentUser?.id.toString()
            }
            loopMembers?.userList?.let { userList ->
                userList.forEach { user ->
                    if (user.role.toString() == "owner") {
                        loopOwnerList.add(user.userId.toString())
                    }
                }
            }

            // The id was set from the same response just above, so a null id compares as the text
            // "null".
            if (loopOwnerList.contains(currentUserId.value)) {
                checkAdmin.value = true
                loadingLoopMembers.value = false
            }

            loadingLoopMembers.value = false
        }
    }

}
