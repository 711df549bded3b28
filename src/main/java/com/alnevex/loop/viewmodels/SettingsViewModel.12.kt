package com.alnevex.loop.viewmodels

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnevex.loop.network.repository.LoopApiService
import com.alnevex.loop.room.LoopDatabase
import java.util.HashMap
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Holds settings screen state: location sharing preference, logout, and the members selected for
 * deletion.
 */
class SettingsViewModel(
    internal val database: LoopDatabase,
    private val loopApiService: LoopApiService
) : ViewModel() {
    val locationPrefData: HashMap<String, String>

    val loadingLogout: MutableState<Boolean>
    private val _successLogout: MutableStateFlow<Boolean>
    val successLogout: StateFlow<Boolean>
    private val _errorLogout: MutableStateFlow<Boolean>
    val errorLogout: StateFlow<Boolean>
    val errorLogoutText: MutableState<String>

    private val _selectedMembersToDelete: SnapshotStateList<String>

    private val _showDeleteButton: MutableStateFlow<Boolean>
    val showDeleteButton: StateFlow<Boolean>

    val successDeletingMembers: StateFlow<Boolean>
    val errorDeletingMembers: StateFlow<Boolean>
    val loadingDeleteMembers: StateFlow<Boolean>

    fun changeLocationSharingPreference(locationSwitch: Boolean) {
        viewModelScope.launch {
            try {
                loadingLocationPrefSwitch.value = true
                // The same map is sent on every call, and only its "shared_location" entry is
                // rewritten here.
                locationPrefData["shared_location"] = if (locationSwitch) {
                    "yes"
                } else {
                    "no"
                }

                // With no stored token, nothing is sent; the catch below turns the spinner off.
                val data = database.loopDao().getUserData()?.token ?: throw IllegalStateException(
                    "Token is null"
                )

                val settingLocationResponse =
                    loopApiService.updateShareLocationPreference(
                        "Bearer $data",
                        locationPrefData
                    )
                // A failed response with no error body raises no error flag.
                if (settingLocationResponse.isSuccessful) {
                    successSettingLocationPref.value = true
                } else {
                    val errorLogoutVal = settingLocationResponse.errorBody()
                    if (errorLogoutVal != null) {
                        errorSettingLocationPref.value = true
                        errorSettingLocationPrefText.value = errorLogoutVal.toString()
                        // The error flag stays true for 500 ms and then resets, so each failure
                        // shows once.
                        delay(500)
                        errorSettingLocationPref.value = false
                        errorLogoutVal.close()
                    }
                }
                loadingLocationPrefSwitch.value = false
                // Reloads the stored preference whether or not the update succeeded.
                getSharedLocationData()
            } catch (e: Exception) {
                Log.d("Logging", "Error switch location sharing preference", e)
                loadingLocationPrefSwitch.value = false
            }
        }
    }

    fun logOut() {
        viewModelScope.launch {
            try {
                loadingLogout.value = true
                val data = database.loopDao().getUserData()?.token.toString()
                val logoutResponse = loopApiService.logout("Bearer $data")
                if (logoutResponse.isSuccessful) {
                    // The success flag is raised before the local tables are cleared, and lowered
                    // 1200 ms later.
                    _successLogout.value = true

                    database.loopDao().deleteAllLoops()
                    database.loopDao().deleteAppOpenNumber()
                    database.loopDao().deleteAllLoopMembers()
                    database.loopDao().deleteUserData()
                    database.loopDao().deleteUserDataMutable()
                    database.loopDao().deleteUserPremiumData()
                    database.loopDao().deleteAppOpenNumber()
                    database.loopDao().deleteNannyTimerData()
                    database.loopDao().deleteAllLoopMembersV2()

                    delay(1200)
                    _successLogout.value = false
                } else {
                    val errorLogoutVal = logoutResponse.errorBody()
                    if (errorLogoutVal != null) {
                        _errorLogout.value = true
                        errorLogoutText.value = errorLogoutVal.toString()
                        delay(500)
                        _errorLogout.value = false
                        errorLogoutVal.close()
                    }
                }
                loadingLogout.value = false
            } catch (e: Exception) {
                Log.d("Logging", "Error logging out", e)
                loadingLogout.value = false
            }
        }
    }

    fun setSelectedMembersToDelete(memberId: String) {
        // Tapping a member toggles it, so the list never holds the same id twice.
        if (_selectedMembersToDelete.contains(memberId)) {
            _selectedMembersToDelete.remove(memberId)
            showDeleteButton()
        } else {
            _selectedMembersToDelete.add(memberId)
            showDeleteButton()
        }
    }

    /**
     * Read-only view of the live list, so callers see changes without copying.
     */
    val selectedMembersToDelete: List<String> get() = _selectedMembersToDelete

    private fun showDeleteButton() {
        // The button is shown exactly while at least one member is selected.
        _showDeleteButton.value = _selectedMembersToDelete.size > 0
    }

    fun hideDeleteMembersButton() {
        _showDeleteButton.value = false
    }

    fun clearSelectedMembersToDelete() {
        // Hides the button first, so it never shows with an empty selection.
        hideDeleteMembersButton()
        _selectedMembersToDelete.clear()
    }
}
