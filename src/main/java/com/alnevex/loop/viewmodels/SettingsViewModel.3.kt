package com.alnevex.loop.viewmodels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnevex.loop.data.AdminStatusCustomData
import com.alnevex.loop.data.responsemodels.AdminStatusResponse
import com.alnevex.loop.room.LoopDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class SettingsViewModel(private val database: LoopDatabase) : ViewModel() {

    private val _currentUserId = MutableStateFlow("")

    private val _userName = MutableStateFlow("")
    val userName: StateFlow<String> = _userName

    private val _userPhotoUrl = MutableStateFlow("")
    val userPhotoUrl: StateFlow<String> = _userPhotoUrl

    val userEmail: MutableStateFlow<String> = MutableStateFlow("")

    val userPhone: MutableStateFlow<String> = MutableStateFlow("")

    val mailLoading: MutableState<Boolean> = mutableStateOf(false)

    val email: MutableState<String> = mutableStateOf("")

    private val _phoneLoading = MutableStateFlow<Boolean>(false)

    val phoneLoading: StateFlow<Boolean> = _phoneLoading

    val phoneNumber: MutableState<String> = mutableStateOf("")

    var adminStatusLoadingIndicator: MutableState<Boolean> = mutableStateOf(false)
    var adminStatusDataToDisplay: MutableState<AdminStatusResponse?> = mutableStateOf(null)
    val adminStatusDataCustom: SnapshotStateList<AdminStatusCustomData> = mutableStateListOf()


    fun getCurrentUserId() {
        viewModelScope.launch {
            // Any missing link in the chain gives an empty id rather than "null".
            _currentUserId.value =
                database.loopDao().getUserData()?.userDataLoggedIn?.id?.toString() ?: ""
        }
    }

    fun getName() {
        viewModelScope.launch {
            // Calling toString on a nullable name gives the text "null" when there is no user row
            // or name, not an empty string.
            _userName.value = database.loopDao().getUserData()?.userDataLoggedIn?.name.toString()
        }
    }

    fun getPhotoUrl() {
        viewModelScope.launch {
            // As in getName, a missing user or id becomes the text "null" here, and that text is
            // then compared with each member's id.
            val loggedUserId = database.loopDao().getUserData()?.userDataLoggedIn?.id.toString()
            val allLoopMembers = database.loopDao().getLoopMembersData()

            // Every member is scanned, so if several match, the last match's photo URL is the one
            // kept.
            for (item in allLoopMembers) {
                if (item.user?.id == loggedUserId) {
                    _userPhotoUrl.value = item.user?.photoUrl.toString()
                }
            }
            System.out.println(_userPhotoUrl.value)
        }
    }

    fun getEmail(): String {
        // runBlocking holds the calling thread until the database read returns.
        val mail = runBlocking {
            database.loopDao().getUserData()?.userDataLoggedIn?.email
        }
        return if (mail.isNullOrEmpty()) "error getting data" else mail
    }

    fun getMailAsync() {
        viewModelScope.launch(Dispatchers.IO) {
            mailLoading.value = true
            val emailFromDb =
                database.loopDao().getUserDataMutable()?.email
            email.value = if (emailFromDb.isNullOrEmpty()) "No e-mail available" else emailFromDb
            // The loading flag stays true for 1.5 s after the value is set, so the indicator shows
            // even when the read is fast.
            delay(1500)
            mailLoading.value = false
        }
    }

    fun getPhoneAsync() {
        viewModelScope.launch {
            _phoneLoading.value = true
            val thing = database.loopDao().getUserDataMutable()?.phone
            phoneNumber.value = if (thing.isNullOrEmpty()) "No Phone number available" else thing
            delay(1500)
            _phoneLoading.value = false
        }
    }
}
