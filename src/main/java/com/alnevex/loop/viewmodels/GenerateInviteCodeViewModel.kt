/*
 * Drives the invite-code screen. The user picks a role from a fixed list, and generateInviteCode
 * reads the stored user token from the Room database, posts that role's API text to the invite
 * endpoint and publishes the returned code through StateFlows. On success, inviteCodeSuccess is
 * raised for 1.2 seconds. A failed response or an exception puts its message in errorText and
 * opens the error dialog, which closeErrorInviteCodeDialog dismisses. resetInviteCodeValues
 * returns the selection and code to their defaults between uses, while getCurrentLoopName
 * separately collects the repository's current-loop results into currentLoopName.
 */
package com.alnevex.loop.viewmodels

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnevex.loop.R
import com.alnevex.loop.data.Resource
import com.alnevex.loop.network.repository.LoopApiService
import com.alnevex.loop.repositories.LoopDataRepository
import com.alnevex.loop.room.LoopDatabase
import com.alnevex.loop.screens.RoleListModel
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import javax.inject.Inject

@HiltViewModel
class GenerateInviteCodeViewModel @Inject constructor(
    private val database: LoopDatabase,
    private val apiService: LoopApiService,
    private val loopsDataRepository: LoopDataRepository
) : ViewModel() {

    private val _openDialog = MutableStateFlow(false)
    val openDialog: StateFlow<Boolean> = _openDialog.asStateFlow()

    private val _openDropdown = MutableStateFlow(false)
    val openDropdown: StateFlow<Boolean> = _openDropdown.asStateFlow()

    /**
     * roleName is the text shown to the user, and roleTextApi is what the server receives as
     * roleInLoop. The order matters because the indexes given to setSelectedRole and
     * generateInviteCode are positions in this list, so index 2 sends "child".
     */
    val roleList: List<RoleListModel> = listOf(
        RoleListModel(
            roleName = "Father",
            roleTextApi = "father",
            icon = R.drawable.role_father
        ),
        RoleListModel(
            roleName = "Mother",
            roleTextApi = "mother",
            icon = R.drawable.role_mother
        ),
        RoleListModel(
            roleName = "Son/Daughter",
            roleTextApi = "child",
            icon = R.drawable.role_sondaughter
        ),
        RoleListModel(
            roleName = "Grandparent",
            roleTextApi = "grandP",
            icon = R.drawable.role_grandparents
        ),
        RoleListModel(
            roleName = "Partner/Spouse",
            roleTextApi = "partner",
            icon = R.drawable.role_partner
        ),
        RoleListModel(
            roleName = "Friend",
            roleTextApi = "friend",
            icon = R.drawable.role_friends
        ),
        RoleListModel(
            roleName = "Nanny",
            roleTextApi = "nanny",
            icon = R.drawable.role_nanny
        )
    )

    /**
     * Starts as the name of roleList[0], matching the index 0 below, and resetInviteCodeValues
     * restores the same pair.
     */
    private val _selectedRole = MutableStateFlow("Father")
    val selectedRole: StateFlow<String> = _selectedRole.asStateFlow()
    private val _selectedRoleIndex = MutableStateFlow(0)

    /**
     * This is Compose state rather than a flow, and only this class can change it. It stays true
     * from the start of a request until either branch or the catch clears it.
     */
    var loadingInviteCode = mutableStateOf(false)
        private set
    private var errorGenInviteCode = mutableStateOf(false)

    private val _errorText = MutableStateFlow("")
    val errorText: StateFlow<String> = _errorText.asStateFlow()

    private val _inviteCodeSuccess = MutableStateFlow(false)
    val inviteCodeSuccess: StateFlow<Boolean> = _inviteCodeSuccess.asStateFlow()

    /**
     * "_" means there is no code yet. Each new request, each error response and each reset puts it
     * back.
     */
    private val _inviteCode = MutableStateFlow("_")
    val inviteCode: StateFlow<String> = _inviteCode.asStateFlow()

    /**
     * Reused across requests. Its single key roleInLoop is overwritten each time, so it is the
     * whole body sent.
     */
    private val inviteRoleMap = HashMap<String, String>()

    fun closeErrorInviteCodeDialog() {
        _openDialog.value = false
    }


    fun setDropdown(value: Boolean) {
        _openDropdown.value = value
    }

    /**
     * The index must be in roleList's 0..6 range or the lookup throws.
     */
    fun setSelectedRole(index: Int) {
        _selectedRoleIndex.value = index
        _selectedRole.value = roleList[_selectedRoleIndex.value].roleName
    }


    /**
     * The index is not read from the selected-role state, so the caller must pass the one it
     * wants. The work runs in viewModelScope, so clearing the ViewModel cancels it.
     */
    fun generateInviteCode(index: Int) {
        viewModelScope.launch {
            try {
                loadingInviteCode.value = true
                // Reset invite code to default
                _inviteCode.value = "_"

                val dao = database.loopDao()
                // With no stored user or token, the exception jumps to the catch below, which
                // opens the dialog showing "Token not found".
                val token = dao.getUserData()?.token ?: throw IllegalStateException("Token not found")
                inviteRoleMap["roleInLoop"] = roleList[index].roleTextApi
                val response = apiService.generateInviteCode("Bearer $token", inviteRoleMap)

                if (response.isSuccessful) {
                    // A successful response with an empty body leaves the code at "_" and shows no
                    // error.
                    response.body()?.let { responseBody ->
                        _inviteCodeSuccess.value = true
                        // If success or inviteCode is null, toString yields the text "null" as the
                        // code.
                        _inviteCode.value = responseBody.success?.inviteCode.toString()
                        // Keeps the success flag up long enough for the UI to react before it is
                        // lowered.
                        delay(1200)
                        _inviteCodeSuccess.value = false
                    }
                } else {
                    response.errorBody()?.let { errorBody ->
                        errorGenInviteCode.value = true
                        // The raw error body text, unparsed, becomes the dialog message.
                        _errorText.value = errorBody.string()
                        // Reset invite code
                        _inviteCode.value = "_"

                        _openDialog.value = true
                        delay(1200)
                        errorGenInviteCode.value = false
                        errorBody.close()
                    }
                }
                loadingInviteCode.value = false
            } catch (ex: Exception) {
                // Falls back to fixed text when the exception has no message.
                _errorText.value = ex.localizedMessage ?: "Error getting invite code"
                Log.d("Error getting invite code",ex.localizedMessage.toString(),ex)
                _openDialog.value = true
                loadingInviteCode.value = false
            }
        }

    }

    fun resetInviteCodeValues() {
        _inviteCode.value = "_"
        _selectedRole.value = "Father"
        _selectedRoleIndex.value = 0
        _openDropdown.value = false
        _openDialog.value = false
        _errorText.value = ""
    }


    private var _currentLoopName = MutableStateFlow("")
    val currentLoopName = _currentLoopName.asStateFlow()

    private var errorCurrentLoopText = mutableStateOf("")

    /**
     * Each call starts another collector. Loading is ignored, an Error message is kept only in
     * errorCurrentLoopText, and a Success with no current loop sets the name to empty.
     */
    fun getCurrentLoopName(){
        viewModelScope.launch {
            loopsDataRepository.getCurrentLoop(true).collect { result->
                when(result){
                    is Resource.Success -> {
                        _currentLoopName.value = result.data.successCurrentLoop?.name ?: ""
                    }
                    is Resource.Loading -> {
                        // do nothing
                    }
                    is Resource.Error -> {
                        errorCurrentLoopText.value = result.message ?: "Error getting current loop name"
                    }
                }
            }
        }
    }


}
