package com.alnevex.loop.viewmodels

import android.util.Log
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnevex.loop.data.AdminStatusCustomData
import com.alnevex.loop.data.AdminStatusUiState
import com.alnevex.loop.data.responsemodels.AdminStatusResponse
import com.alnevex.loop.data.responsemodels.UserList
import com.alnevex.loop.network.repository.LoopApiService
import com.alnevex.loop.room.LoopDatabase
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SettingsViewModel(
    private val database: LoopDatabase,
    private val loopApiService: LoopApiService
) : ViewModel() {

    private val _loadingCustomAdminData = MutableStateFlow(false)
    val loadingCustomAdminData: StateFlow<Boolean> = _loadingCustomAdminData
    private val _adminStatusUiState = MutableStateFlow(AdminStatusUiState())
    private val _isCurrentUserOwner = MutableStateFlow(false)
    private val _errorGettingAdminStatus = MutableStateFlow(false)

    private val _isCurrentUserAdmin = MutableStateFlow(false)
    val isCurrentUserAdmin: StateFlow<Boolean> = _isCurrentUserAdmin

    val adminStatusDataCustom = mutableStateListOf<AdminStatusCustomData>()


    val _changeAdminStatusLoading = MutableStateFlow(false)
    val changeAdminStatusLoading: StateFlow<Boolean> = _changeAdminStatusLoading

    val _changeAdminStatusSuccess = MutableStateFlow(false)
    val changeAdminStatusSuccess: StateFlow<Boolean> = _changeAdminStatusSuccess

    val _changeAdminStatusError = MutableStateFlow(false)
    val changeAdminStatusError: StateFlow<Boolean> = _changeAdminStatusError
    val changeAdminStatusErrorText = mutableStateOf("")

    private fun prepareAdminStatusDataNew(adminData: AdminStatusResponse) {
        viewModelScope.launch {
            try {
                _loadingCustomAdminData.value = true
                // With no stored user, the token becomes the text "null" instead of throwing.
                val token = database.loopDao().getUserData()?.token.toString()
                val response = loopApiService.getLoopMembersV2("Bearer $token")
                if (response.isSuccessful) {
                    response.body()?.let { successResponse ->
                        successResponse.currentUserV2?.let { currentUserV2 ->
                            adminData.successAdminStatus.forEach { adminStatus ->
                                if (adminStatus.userId == currentUserV2.id){
                                    // Set only when the current user appears in adminData;
                                    // otherwise the earlier value stays.
                                    _isCurrentUserOwner.value = adminStatus.role == "owner"
                                    _adminStatusUiState.update {
                                        it.copy(
                                            isOwner = adminStatus.role == "owner"
                                        )
                                    }
                                }
                            }
                        }
                        // Each call appends to the existing adminStatusData, so call
                        // resetAdminStatusState before loading again or the entries repeat.
                        adminData.successAdminStatus.forEach { adminStatus ->
                            _adminStatusUiState.update {
                                it.copy(
                                    adminStatusData = it.adminStatusData + AdminStatusCustomData(
                                        userId = adminStatus.userId.toString(),
                                        userName = successResponse.successMembersV2.firstOrNull {
                                            it.userId == adminStatus.userId
                                        }?.user?.name.toString(),
                                        userImage = successResponse.successMembersV2.firstOrNull{
                                            it.userId == adminStatus.userId
                                        }?.user?.photoUrl.toString(),
                                        isCurrentUser = successResponse.currentUserV2?.id.toString() == adminStatus.userId.toString(),
                                        isAdmin = adminStatus.isAdmin.toString(),
                                    )
                                )
                            }
                        }
                    }
                } else {
                    // The flag is set only when an error body exists, and the body is closed after
                    // the one-second delay.
                    response.errorBody()?.let {
                        _errorGettingAdminStatus.value = true
                        delay(1000L) // keep the error flag raised briefly before clearing it
                        _errorGettingAdminStatus.value = false
                        // Close the body to release its resources
                        it.close()
                    }
                }

                // Reached on both the success and the error-response paths, so loading always ends
                // here unless an exception jumps to the catch.
                _loadingCustomAdminData.value = false
                _adminStatusUiState.update {
                    it.copy(
                        isLoading = false
                    )
                }
            } catch (e: Exception) {
                // Clears both loading flags so the screen does not stay in the loading state after
                // a failure.
                Log.d("Logging", "Error preparing admin status data", e)
                _loadingCustomAdminData.value = false
                _adminStatusUiState.update {
                    it.copy(
                        isLoading = false
                    )
                }
            }
        }
    }

    fun resetAdminStatusState() {
        _adminStatusUiState.update {
            it.copy(
                adminStatusData = emptyList(),
                isOwner = false,
                isLoading = false,
                hasError = false,
                isSuccess = false,
            )
        }
    }

    private fun prepareAdminStatusData(adminData: AdminStatusResponse?) {
        viewModelScope.launch {
            _loadingCustomAdminData.value = true // set the custom admin page data loading to true
            val token = database.loopDao().getUserData()?.token.toString()
            // Reads the stored user a second time, and a missing user gives the id "null", which
            // matches no entry.
            val currentUserId = database.loopDao().getUserData()?.userDataLoggedIn?.id.toString()

            // A failed call or a thrown exception both give null, and the helpers then fall back
            // to default name and image.
            val memberNames: List<UserList>? = try {
                val response = loopApiService.getAllLoopMembers("Bearer $token")
                if (response.isSuccessful) {
                    response.body()?.userList
                } else null
            } catch (e: Exception) {
                println(e)
                null
            }

            // mark whether the current user is an admin
            adminData?.successAdminStatus?.forEach {
                if (it.userId.toString() == currentUserId) {
                    // Only "yes" counts as admin, and if the user id appears more than once, the
                    // last entry wins.
                    _isCurrentUserAdmin.value = it.isAdmin.toString() == "yes"
                }
            }

            // Appends to adminStatusDataCustom without clearing it first, so repeated calls add
            // the same users again.
            adminData?.successAdminStatus?.forEach {
                adminStatusDataCustom.add(
                    AdminStatusCustomData(
                        userId = it.userId.toString(),
                        userName = getMemberName(
                            loopMembers = memberNames,
                            adminStatusUserId = it.userId.toString()
                        ),
                        userImage = getMemberImage(
                            loopMembers = memberNames,
                            adminStatusUserId = it.userId.toString()
                        ),
                        isCurrentUser = it.userId.toString() == currentUserId,
                        isAdmin = it.isAdmin.toString(),
                    )
                )
            }
            _loadingCustomAdminData.value = false
        }
    }

    private fun getMemberName(loopMembers: List<UserList>?, adminStatusUserId: String): String {
        try {
            // A null member list throws here and is caught, so every user falls back to the
            // default name.
            loopMembers!!.forEach {
                if (it.userId.toString() == adminStatusUserId) {
                    return it.name.toString()
                }
            }
        } catch (e: Exception) {
            println(e)
        }
        return "User"
    }

    private fun getMemberImage(loopMembers: List<UserList>?, adminStatusUserId: String): String {
        try {
            // A null member list throws here and is caught, so every user falls back to the
            // "ic_person" image.
            loopMembers!!.forEach {
                if (it.userId.toString() == adminStatusUserId) {
                    return it.photoUrl.toString()
                }
            }
        } catch (e: Exception) {
            println(e)
        }
        return "ic_person"
    }

    /**
     * Only raises isLoading; prepareAdminStatusDataNew lowers it when it finishes.
     */
    fun changeAdminStatusLoadingValue() {
        viewModelScope.launch {
            _adminStatusUiState.update {
                it.copy(
                    isLoading = true,
                )
            }
        }
    }
}
