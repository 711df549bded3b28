package com.alnevex.loop.viewmodels

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnevex.loop.data.DynamicThemeEntity
import com.alnevex.loop.network.repository.LoopApiService
import com.alnevex.loop.room.LoopDatabase
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Every field here is lateinit, so reading one before it has been assigned throws
 * UninitializedPropertyAccessException.
 */
class SettingsViewModel : ViewModel() {

    private lateinit var database: LoopDatabase
    private lateinit var loopApiService: LoopApiService


    // Used for selecting loop members for deletion
    private lateinit var _selectedMembersToDelete : SnapshotStateList<String>
    private lateinit var _successDeletingMembers : MutableStateFlow<Boolean>
    private lateinit var _errorDeletingMembers : MutableStateFlow<Boolean>

    private lateinit var errorDeletingMembersText : MutableState<String>
    private lateinit var _loadingDeleteMembers : MutableStateFlow<Boolean>

    //Request body used for deleting loop members
    private lateinit var deleteMembersData: HashMap<String, Any>

    //Used for deleting account
    private lateinit var _loadingDeleteAccount : MutableStateFlow<Boolean>
    lateinit var loadingDeleteAccount: StateFlow<Boolean>
        private set
    private lateinit var _successDeleteAccount : MutableStateFlow<Boolean>
    lateinit var successDeleteAccount: StateFlow<Boolean>
        private set
    private lateinit var _errorDeleteAccount : MutableStateFlow<Boolean>
    lateinit var errorDeleteAccount: StateFlow<Boolean>
        private set
    private lateinit var errorDeleteAccountText : MutableState<String>

    //Used for setting the popup of the privacy/terms webview from settings
    private lateinit var _privacyWebViewPopup : MutableStateFlow<Boolean>
    lateinit var privacyWebViewPopup : StateFlow<Boolean>
        private set
    private lateinit var _termsWebViewPopup : MutableStateFlow<Boolean>
    lateinit var termsWebViewPopup : StateFlow<Boolean>
        private set

    //Used for showing the way user to click the add loop button
    private lateinit var _showFABDialog : MutableStateFlow<Boolean>
    lateinit var showFABDialog: StateFlow<Boolean>
        private set

    //Used for managing dynamic theme state
    private lateinit var _dynamicTheme : MutableStateFlow<Boolean>
    lateinit var dynamicTheme : StateFlow<Boolean>
        private set

// Used for deleting loop members
    fun deleteLoopMembers(){
        viewModelScope.launch {
            try {
                _loadingDeleteMembers.value = true

                //Fetch the token for user
                val token = database.loopDao().getUserData()?.token
                // A missing user row or a null token throws here and ends in the catch below,
                // which also clears the selection.
                val bearerToken = token?.toString() ?: throw IllegalStateException("Token is null")

                // Ids are kept as strings; a non-numeric id throws NumberFormatException and ends
                // in the same catch.
                val ids: List<Int> = _selectedMembersToDelete.map { it.toInt() }
                // Each call overwrites "user_ids" in the shared request map, so only the current
                // selection is sent.
                deleteMembersData["user_ids"] = ids

                val response = loopApiService.deleteLoopMembers(
                    "Bearer $bearerToken",deleteMembersData)

                if (response.isSuccessful) {
                    _successDeletingMembers.value = true
                    // The success flag stays true for 2000 ms, then the selection is cleared and
                    // the flag goes back to false.
                    delay(2000)
                    // Clear members to delete
                    clearSelectedMembersToDelete()
                    _successDeletingMembers.value = false
                } else {
                    val responseErrorBody = response.errorBody()
                    // With no error body, no error flag is raised and the selection is kept, but
                    // loading still ends below.
                    if (responseErrorBody != null) {
                        _errorDeletingMembers.value = true
                        errorDeletingMembersText.value = responseErrorBody.toString()

                        delay(500)
                        clearSelectedMembersToDelete()
                        _errorDeletingMembers.value = false

                        // The error body is closed only after the 500 ms error window has passed.
                        responseErrorBody.close()
                    }
                }

                _loadingDeleteMembers.value = false
            } catch (e: Exception) {
                Log.d("Logging", "Error deleting loop members", e)
                clearSelectedMembersToDelete()
                _loadingDeleteMembers.value = true
            }
        }
    }

    //Used for deleting all account data
    fun deleteAccount(){
        viewModelScope.launch{
            try{
                _loadingDeleteAccount.value = true

                //Get the token
                val userData = database.loopDao().getUserData()
                val token = userData?.token.toString()

                val response = loopApiService.deleteAccount("Bearer $token")
                if(response.isSuccessful){
                    // The success flag is raised before the local tables are wiped, so it stays
                    // true through those deletes and for a further 1000 ms.
                    _successDeleteAccount.value = true

                    //Delete all data from the tables
                    database.loopDao().deleteAllLoops()
                    database.loopDao().deleteAllLoopMembers()
                    database.loopDao().deleteUserData()
                    database.loopDao().deleteUserPremiumData()
                    database.loopDao().deleteUserDataMutable()
                    database.loopDao().deleteAppOpenNumber()

                    delay(1000)
                    _successDeleteAccount.value = false

                }else{
                    val responseErrorBody = response.errorBody()
                    if(responseErrorBody != null){
                        _errorDeleteAccount.value = true
                        errorDeleteAccountText.value = responseErrorBody.toString()

                        delay(500)
                        _errorDeleteAccount.value = false

                        responseErrorBody.close()
                    }
                }

                _loadingDeleteAccount.value = false
            }catch (e: Exception) {
                Log.d("Logging", "Error delete account", e)
                _loadingDeleteAccount.value = true
            }
        }
    }

//Used for privacy policy webview popup from settings composable
    fun setPrivacyViewPopup(){
        // This toggles rather than sets, so two calls restore the previous state.
        _privacyWebViewPopup.value = !_privacyWebViewPopup.value
    }

    //Used for toggling the terms webview popup
    fun setTermsWebViewPopup(){
        _termsWebViewPopup.value = !_termsWebViewPopup.value
    }

    //Used for setting the boolean to true/false to either show a popup on how to add loop or not
    fun setFABDialog(){
        _showFABDialog.value = !_showFABDialog.value
    }

    //Used for toggling the state of the dynamic theme and set it in the table
    fun toggleDynamicThemeState(value: Boolean){
        // The in-memory value changes at once, before the database insert completes.
        _dynamicTheme.value = value

        viewModelScope.launch {
            database.loopDao().insertDynamicThemeState(DynamicThemeEntity(dynamicThemeState = value))
        }

    }

    //Used for getting the state of the dynamic theme from the database
    fun getDynamicThemeState(){
        viewModelScope.launch {
            val result = database.loopDao().getDynamicThemeState()
            // With no stored row, the current value is left unchanged.
            result?.let{
                _dynamicTheme.value = it.dynamicThemeState
            }
        }
    }
}
