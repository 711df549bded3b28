package com.alnevex.loop.viewmodels

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnevex.loop.data.AdminStatusUiState
import com.alnevex.loop.network.repository.LoopApiService
import com.alnevex.loop.room.LoopDatabase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val database: LoopDatabase,
    private val loopApiService: LoopApiService
) : ViewModel() {

    /**
     * These lateinit holders must be assigned before getAdminStatus runs; reading one unassigned
     * throws, which the catch block logs.
     */
    private lateinit var isSuccessGettingAdminStatus: MutableState<Boolean>
    private lateinit var errorAdminStatus: MutableState<Boolean>
    private lateinit var errorAdminStatusText: MutableState<String>

    /**
     * Starts true so the screen shows loading before the first fetch completes.
     */
    private val _loadingAdminStatusByMembers = MutableStateFlow(true)
    val loadingAdminStatusByMembers: StateFlow<Boolean> = _loadingAdminStatusByMembers
    
    private val _isCurrentUserOwner = MutableStateFlow(false)
    val isCurrentUserOwner: StateFlow<Boolean> = _isCurrentUserOwner
    
    private val _successGettingAdminStatus = MutableStateFlow(false)
    val successGettingAdminStatus: StateFlow<Boolean> = _successGettingAdminStatus
    
    private val _errorGettingAdminStatus = MutableStateFlow(false)
    val errorGettingAdminStatus: StateFlow<Boolean> = _errorGettingAdminStatus
    
    private val _adminStatusUiState = MutableStateFlow(AdminStatusUiState())
    val adminStatusUiState: StateFlow<AdminStatusUiState> = _adminStatusUiState
    
    private val _isCurrentUserAdmin = MutableStateFlow(false)

    fun getAdminStatus() {
        viewModelScope.launch {
            try {
                // Set loading state
                adminStatusLoadingIndicator.value = true
                _isCurrentUserAdmin.value = false

                // Get user data
                val userData = database.loopDao().getUserData()
                // A missing token throws here so the catch block clears the loading indicator and
                // no request is sent.
                val token = userData?.token ?: throw IllegalStateException("Token is null")

                // Make API call
                val response = loopApiService.getAdminStatus("Bearer $token")

                if (response.isSuccessful) {
                    // Handle success
                    isSuccessGettingAdminStatus.value = true
                    // Cleared before the new body is prepared so entries from an earlier call do
                    // not remain.
                    adminStatusDataCustom.clear()

                    // Get admin status to display
                    response.body()?.let { adminStatusData ->
                        adminStatusDataToDisplay.value = adminStatusData
                        prepareAdminStatusData(adminStatusData)
                    }
                } else {
                    // Handle error
                    response.errorBody()?.let { error ->
                        errorAdminStatus.value = true
                        errorAdminStatusText.value = error.toString()
                        // The error flag stays raised for one second and then drops, so observers
                        // see only a brief pulse.
                        delay(1000L)
                        errorAdminStatus.value = false
                        // The error body is closed only after the one-second pause.
                        error.close()
                    }
                }

                // Reset loading state
                adminStatusLoadingIndicator.value = false

            } catch (e: Exception) {
                // Handle any errors that occur during the API call
                Log.d("Logging", "Error getting admin status", e)
                adminStatusLoadingIndicator.value = false
            }
        }
    }

    // Loads the admin status into the UI state
    fun getAdminStatusByMembers() {
        // Runs in viewModelScope, so the request is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            try {
                _loadingAdminStatusByMembers.value = true
                _adminStatusUiState.update {
                    it.copy(
                        isLoading = true
                    )
                }
                val userData = database.loopDao().getUserData()
                val token = userData?.token

                val response = loopApiService.getAdminStatus("Bearer $token")
                if (response.isSuccessful) {
                    // Handle success
                    response.body()?.let { adminStatusData ->
                        prepareAdminStatusDataNew(adminStatusData)
                    }
                }else{
                    // Handle error
                    response.errorBody()?.let { error ->
                        _errorGettingAdminStatus.value = true
                        // Observers of errorGettingAdminStatus see it true for one second only; a
                        // collector that arrives later sees false.
                        delay(1000L)
                        _errorGettingAdminStatus.value = false
                        error.close()
                        // isLoading is cleared only when an error body is present.
                        _adminStatusUiState.update {
                            it.copy(
                                isLoading = false
                            )
                        }
                    }

                }
            } catch (e: Exception) {
                Log.d("Logging", "Error getting admin status by members", e)
                // Both loading signals are reset together so the two observers agree after a
                // failure.
                _loadingAdminStatusByMembers.value = false
                _adminStatusUiState.update {
                    it.copy(
                        isLoading = false
                    )
                }
            }
        }
    }

}
