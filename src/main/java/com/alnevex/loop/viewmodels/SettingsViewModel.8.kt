package com.alnevex.loop.viewmodels

import android.app.Application
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnevex.loop.data.UserDataMutable
import com.alnevex.loop.data.responsemodels.LocationSharingDataModel
import com.alnevex.loop.data.responsemodels.SuccessLocationSharing
import com.alnevex.loop.network.repository.LoopApiService
import com.alnevex.loop.room.LoopDatabase
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Holds settings-screen state and sends phone and email changes to the server, then mirrors
 * successful ones into the local Room row.
 */
class SettingsViewModel(application: Application): ViewModel() {

    var locationSharingPreferences: LocationSharingDataModel? = null
    var currentUserData: SuccessLocationSharing? = null

    private val _phoneLoading = MutableStateFlow(false)
   
    private val _successUpdatingPhone = MutableStateFlow(false)
    
    private val _errorUpdatingPhone = MutableStateFlow(false)
 
    private val newPhoneData: HashMap<String,String> = hashMapOf()

    lateinit var newMail: MutableState<String>

    val newMailData: HashMap<String,String> = hashMapOf()

    private val _successUpdatingMail = MutableStateFlow(false)
    lateinit var successUpdatingMail: StateFlow<Boolean>

    lateinit var _errorUpdatingMail: MutableStateFlow<Boolean>
    lateinit var errorUpdatingMail: StateFlow<Boolean>

    lateinit var errorMailUpdateText: MutableState<String>


    // A LiveData object to let observers listen for changes to mail update status
    private lateinit var mailUpdateRequestLiveData: MutableLiveData<Boolean>

    val locationSharingLoadingIndicator: MutableState<Boolean> = mutableStateOf(false)

    val successUpdatingLocationSharingPreference: MutableState<Boolean> = mutableStateOf(false)

    val errorGettingLocationSharing: MutableState<Boolean> = mutableStateOf(false)

    val errorGettingLocationSharingText: MutableState<String> = mutableStateOf("")


 
    /** The app's Room database */
    internal lateinit var database: LoopDatabase


    /** Defines the API for apiservice */
    private lateinit var loopApiService: LoopApiService

    fun updatePhone(phone: String) {
        viewModelScope.launch {
            // Set before the try, so the shared request map always carries the latest number, even
            // when the token lookup fails.
            getNewPhoneData()["phone"] = phone
            try {
                _phoneLoading.value = true
                // Retrieve the token from the database
                val userData = database.loopDao().getUserData()
                // A missing token throws here and lands in the catch below, so no request is sent
                // and loading is still cleared afterwards.
                val token = userData?.token ?: throw IllegalStateException("Token is null")

                val response = loopApiService.updatePhone("Bearer $token", getNewPhoneData())

                // Handle the response
                if (response.isSuccessful) {

                    _successUpdatingPhone.value = true

                    // Runs in its own coroutine and is not awaited, so the Room write overlaps the
                    // one-second delay below.
                    updatePhoneLocal(newPhone = phone)

                    // Delay for one second
                    delay(1000)
                    // Reset after one second so the success flag acts as a short pulse, and a
                    // later success can raise it again.
                    _successUpdatingPhone.value = false
                } else {
                    // Handle server-side error
                    val errorBody = response.errorBody()
                    // The error flag is raised only when the server sends an error body; otherwise
                    // the failure shows nothing.
                    if(errorBody != null) {
                        _errorUpdatingPhone.value = true
                        getErrorPhoneUpdateText().value = errorBody.toString()
                        delay(1000)
                        _errorUpdatingPhone.value = false
                        // Closed only after the delay, once the text has been copied out.
                        errorBody.close() // Close the ResponseBody
                    }

                }

            } catch (e: Exception) {
                // Handle any exceptions
                Log.d("Logging", "Error updating phone number", e)

            }
            // Reached on success, server error and caught exceptions alike, so loading never stays
            // on.
            _phoneLoading.value = false
        }
    }

    /**
     * Copies every stored field and replaces only the phone; with no stored row, nothing is
     * written.
     */
    private fun updatePhoneLocal(newPhone: String) {
        viewModelScope.launch {
            val oldUserData = database.loopDao().getUserDataMutable()
            if(oldUserData != null) {
                val newUserData = UserDataMutable(
                    id = oldUserData.id,
                    name = oldUserData.name,
                    email = oldUserData.email,
                    photoUrl = oldUserData.photoUrl,
                    phone = newPhone, // Updated phone number
                    fcmToken = oldUserData.fcmToken,
                    key = oldUserData.key,
                    currentTeamId = oldUserData.currentTeamId,
                    distanceUnit = oldUserData.distanceUnit

                )
                database.loopDao().updateUserDataMutable(newUserData)
            }

        }
    }

    fun updateMail(newEmail: String) {
        // Launch a coroutine in the viewModelScope
        viewModelScope.launch {
            try {
                getMailLoading().value = true
                // Overwrites the single "email" key, so the shared map never holds stale addresses
                // from earlier calls.
                newMailData["email"] = newEmail
                // Retrieve the token from the database
                val userData = database.loopDao().getUserData()
                val token = userData?.token ?: throw IllegalStateException("Token is null")

                val response = loopApiService.updateMail("Bearer $token", newMailData)

                // Handle the response
                if (response.isSuccessful) {

                    _successUpdatingMail.value = true

                    // Handle successful response, if needed
                    val responseBody = response.body()
                    // The body is only checked for logging; the local update below runs whether or
                    // not a body came back.
                    if (responseBody != null) {
                        println("mail updated successfully")
                    }

                         // Update the local data for mail
                        updateMailLocal(newMail = newEmail)

                    // The email success pulse lasts 1.2 s, unlike the 1 s used for phone.
                    delay(1200)
                    _successUpdatingMail.value = false
                } else {
                    // Handle server-side error
                    val errorBody = response.errorBody()
                    if(errorBody != null) {
                        _errorUpdatingMail.value = true
                        errorMailUpdateText.value = errorBody.toString()
                        delay(1000)
                        _errorUpdatingMail.value = false
                        errorBody.close() // Close the ResponseBody
                    }

                }
                // Update the LiveData to inform observers about the new state
                mailUpdateRequestLiveData.postValue(response.isSuccessful)
            } catch (e: Exception) {
                // Handle any exceptions
                Log.d("Logging", "Error updating phone number", e)

            }
            getMailLoading().value = false

        }
    }

    /**
     * Same copy as the phone version, with only the email replaced.
     */
    private fun updateMailLocal(newMail: String) {
        viewModelScope.launch {
            val oldUserData = database.loopDao().getUserDataMutable()
            if(oldUserData != null) {
                val newUserData = UserDataMutable(
                    id = oldUserData.id,
                    name = oldUserData.name,
                    email = newMail,
                    photoUrl = oldUserData.photoUrl,
                    phone = oldUserData.phone,
                    fcmToken = oldUserData.fcmToken,
                    key = oldUserData.key,
                    currentTeamId = oldUserData.currentTeamId,
                    distanceUnit = oldUserData.distanceUnit

                )
                database.loopDao().updateUserDataMutable(newUserData)
            }

        }
    }

}
