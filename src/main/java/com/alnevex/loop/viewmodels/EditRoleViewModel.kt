/*
 * Sends the chosen role to the server and reports progress through three boolean flows. updateRole
 * reads the logged-in user's id and token from Room, maps the role index to text and calls
 * editRole. It then raises the success or error flag for one second before lowering it, and clears
 * the loading flag after that pause.
 */
package com.alnevex.loop.viewmodels

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnevex.loop.network.repository.LoopApiService
import com.alnevex.loop.room.LoopDatabase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class EditRoleViewModel @Inject constructor(
    private val loopApiService: LoopApiService,
    private val loopDatabase: LoopDatabase
) : ViewModel() {
    private val _loadingUpdateRole = MutableStateFlow(false)
    val loadingUpdateRole: StateFlow<Boolean> = _loadingUpdateRole.asStateFlow()
    private val _successUpdatingRole = MutableStateFlow(false)
    val successUpdatingRole: StateFlow<Boolean> = _successUpdatingRole.asStateFlow()
    private val _errorUpdatingRole = MutableStateFlow(false)
    val errorUpdatingRole: StateFlow<Boolean> = _errorUpdatingRole.asStateFlow()

    /**
     * role is an index from 0 to 5; any other value, such as 7, is sent as "friend", the same as
     * 5.
     */
    fun updateRole(role : Int) {
        viewModelScope.launch {
            try {
                _loadingUpdateRole.value = true
                val fieldsToUpdate = HashMap<String, String>()
                // With no stored user, the safe calls give null and toString() turns it into the
                // text "null", which is sent as the id; the token works the same way.
                val userId = loopDatabase.loopDao().getUserData()?.userDataLoggedIn?.id.toString()
                val token = loopDatabase.loopDao().getUserData()?.token.toString()
                fieldsToUpdate["user_id"] = userId
                fieldsToUpdate["role"] = when(role){
                    0 -> "father"
                    1 -> "mother"
                    2 -> "child"
                    3 -> "grandP"
                    4 -> "partner"
                    5 -> "friend"
                    else -> "friend"
                }
                val response = loopApiService.editRole("Bearer $token", fieldsToUpdate)
                if (response.isSuccessful) {
                    _successUpdatingRole.value = true
                    Log.e("success updating role", response.body().toString())
                    // Resetting the flag after one second lets each later successful update raise
                    // it again.
                    delay(1000)
                    _successUpdatingRole.value = false
                } else {
                    _errorUpdatingRole.value = true
                    Log.e("error updating role", response.errorBody().toString())
                    delay(1000)
                    _errorUpdatingRole.value = false
                }
                _loadingUpdateRole.value = false
            } catch (e: Exception) {
                Log.e("error updating role", e.message.toString())
                _loadingUpdateRole.value = false
            }
        }
    }
}
