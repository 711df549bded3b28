/*
 * Holds the state behind the safety screens: loop members from the local database and the API, a
 * member's location history, emergency contacts with their invite link, and a dialog toggle. Each
 * loader launches in viewModelScope, reads the stored user token through loopDao, sends it as a
 * Bearer header, and publishes results through Compose MutableState or StateFlow fields. Most
 * loaders raise a loading flag, set a success or error flag for a fixed delay, then lower it
 * again, so observers see a short pulse rather than a lasting state. The contact name and number
 * must be set before an invite link is requested, because that request reads them from state.
 */
package com.alnevex.loop.viewmodels

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnevex.loop.data.responsemodels.CircleUser
import com.alnevex.loop.data.responsemodels.EmergencyContact
import com.alnevex.loop.data.responsemodels.EmergencyContactsData
import com.alnevex.loop.data.responsemodels.LocationHistoryData
import com.alnevex.loop.data.responsemodels.LocationHistoryResponse
import com.alnevex.loop.data.responsemodels.UserList
import com.alnevex.loop.data.responsemodels.responseModelsV2.LoopMemberV2
import com.alnevex.loop.network.repository.LoopApiService
import com.alnevex.loop.room.LoopDatabase
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class LoopSafetyViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val database: LoopDatabase,
    private val apiService: LoopApiService
) : ViewModel() {

    /// LOOP MEMBERS DATA management for local database
    lateinit var loopMembers: List<UserList>
    /**
     * Set to true once a local read finds members, and never set back to false in this class.
     */
    val successGettingMembers = mutableStateOf(false)
    /**
     * True when the last local read returned an empty list; a read that throws leaves it
     * unchanged.
     */
    val errorLoopMembers = mutableStateOf(false)
    val errorLoopMembersText = mutableStateOf("")
    val loadingMembers = mutableStateOf(false)

    @SuppressLint("LogNotTimber")
    fun getLoopMembersLocal() {
        viewModelScope.launch {
            try {
                loadingMembers.value = true
                val loopDao = database.loopDao()
                val members = loopDao.getLoopMembersData()
                errorLoopMembers.value = members.isEmpty()
                // Success and loopMembers are only set while errorLoopMembers is false, and
                // each read sets it again from the current result.
                if(errorLoopMembers.value == false){
                    successGettingMembers.value = true
                    loopMembers = members
                }
                // loadingMembers stays true for a further 1200 ms after a completed read; when the
                // read throws, this delay is skipped.
                delay(1200L)


            } catch (e: Exception) {
                Log.d("Logging", "Error getting loops members locally", e)
            }
            // Reached after both the normal path and the catch, so the loading flag is lowered
            // either way.
            loadingMembers.value = false

        }

    }


    var selectedMember: CircleUser? = null
    var localLoopMembers: List<UserList>? = null

    /// LOOP MEMBERS DATA V2 management

    private val _loadingLoopMembers = MutableStateFlow(false)
    val loadingLoopMembers: StateFlow<Boolean> = _loadingLoopMembers.asStateFlow()

    private val _errorGettingLoopMembers = MutableStateFlow(false)
    val errorGettingLoopMembers: StateFlow<Boolean> = _errorGettingLoopMembers.asStateFlow()

    private val _errorGettingLoopMembersText = MutableStateFlow("")
    val errorGettingLoopMembersText: StateFlow<String> =
        _errorGettingLoopMembersText.asStateFlow()

    private val _successGettingLoopMembers = MutableStateFlow(false)
    val successGettingLoopMembers: StateFlow<Boolean> = _successGettingLoopMembers.asStateFlow()

    var userLocationHistoryData: LocationHistoryResponse? = null

    /**
     * Null until the first successful API load and again after clearLoopSafetyData, so null
     * separates "not loaded" from an empty member list.
     */
    private val _loopMembers = MutableStateFlow<List<LoopMemberV2>?>(null)
    val loopMembersState: StateFlow<List<LoopMemberV2>?> = _loopMembers.asStateFlow()

    @SuppressLint("LogNotTimber")
    fun getLoopMembers_2() {
        viewModelScope.launch {
            try {
                _loadingLoopMembers.value = true
                val loopDao = database.loopDao()
                // If there is no user row, the null token becomes the string "null" through
                // toString, and the request is still sent with that value after "Bearer ".
                val token = loopDao.getUserData()?.token.toString()
                var keyToken: String? = "Bearer $token"
                val response = apiService.getLoopMembersV2(keyToken ?: "")

                if (response.isSuccessful) {
                    response.body()?.let {
                        _successGettingLoopMembers.value = true
                        // Drops members whose userType is "baby", then sorts by a Boolean key.
                        // False orders before true, so the member whose userId matches
                        // currentUserV2.id comes first, and the stable sort keeps the others in
                        // server order. Example: [B, A(current), C] becomes [A, B, C].
                        _loopMembers.value = it.successMembersV2
                            .filter { user -> user.userType != "baby" }
                            .sortedBy { user -> user.userId.toString() != it.currentUserV2?.id.toString() }
                        // The success flag is true for 1200 ms, then false again, while the member
                        // list itself stays published.
                        delay(1200L)
                        _successGettingLoopMembers.value = false
                    }
                } else {
                    response.errorBody()?.let { errorBody ->
                        _errorGettingLoopMembers.value = true
                        // serverMessage is read from the error body before the body is closed
                        // below; the text remains after the error flag drops.
                        _errorGettingLoopMembersText.value = errorBody.serverMessage()
                        delay(1000L)
                        _errorGettingLoopMembers.value = false
                        errorBody.close()
                    }
                }
            } catch (e: Exception) {
                // Network or parsing failures get the same 1000 ms error pulse as an HTTP error,
                // with the exception message or an empty string as the text.
                Log.d("Logging", "Error getting loops members", e)
                _errorGettingLoopMembers.value = true
                _errorGettingLoopMembersText.value = e.localizedMessage ?: ""
                delay(1000L)
                _errorGettingLoopMembers.value = false
            }
            // Runs only after any success or error pulse has finished, so the loading flag also
            // covers the pulse.
            _loadingLoopMembers.value = false
        }
    }

    /// DRIVING REPORT DATA
    val speedList: List<Float>? = null


    private val _loadingReport = MutableStateFlow(false)
    val loadingReport: StateFlow<Boolean> = _loadingReport.asStateFlow()

    val errorDrivingReport = mutableStateOf(false)

    val errorDrivingReportText = mutableStateOf("")

    val successGettingReport = mutableStateOf(false)

    /**
     * Mirrors _driveReportList as a plain mutable list. It is cleared at the start of each request
     * and filled only on success, so after a failed request it is empty while driveReportListState
     * still holds the previous result.
     */
    var driveReportList: MutableList<LocationHistoryData> = mutableListOf()
    private val _driveReportList = MutableStateFlow<List<LocationHistoryData>>(emptyList())
    val driveReportListState: StateFlow<List<LocationHistoryData>> =
        _driveReportList.asStateFlow()
    var driveArraySize: MutableState<Int> = mutableStateOf(0)

    /**
     * Keeps the running report request so a later call can cancel it.
     */
    private var driveReportJob: Job? = null



    @SuppressLint("LogNotTimber")
    fun getDrivingReport(context: Context, memberId: String) {
        // Cancelling first means only the response for the latest memberId can reach the lists;
        // the cancelled job stops at its next suspension point.
        driveReportJob?.cancel()
        driveReportJob = viewModelScope.launch {
            try {
                _loadingReport.value = true
                driveReportList.clear()

                val loopDao = database.loopDao()
                val user = loopDao.getUserData()
                val token = user?.token.toString()
                val keyToken = "Bearer $token"

                val response = apiService.getLocationHistory(keyToken, memberId)

                if (response.isSuccessful) {
                    response.body()?.let {
                        successGettingReport.value = true
                        _driveReportList.value = it.success
                        driveReportList.addAll(it.success)

                        delay(1200L)
                        successGettingReport.value = false
                    }
                } else {
                    response.errorBody()?.let { errorBody ->
                        errorDrivingReport.value = true
                        errorDrivingReportText.value = errorBody.serverMessage()

                        delay(1200L)
                        errorDrivingReport.value = false

                        errorBody.close()
                    }
                }
            } catch (e: Exception) {
                // CancellationException is an Exception, so a job cancelled by a newer call also
                // lands here and is only logged.
                Timber.tag("Logging").d(e, "Error getting user location history")
            }

            // A cancelled job skips this step, so it cannot lower the loading flag that the newer
            // job has just raised.
            if (isActive) _loadingReport.value = false
        }
    }



    /// EMERGENCY CONTACT DATA
    private val _loadingEmergencyData = MutableStateFlow(false)
    val loadingEmergencyData: StateFlow<Boolean> = _loadingEmergencyData.asStateFlow()

    private val _errorEmergencyData = MutableStateFlow(false)
    val errorEmergencyData: StateFlow<Boolean> = _errorEmergencyData.asStateFlow()

    private val _errorEmergencyDataText = MutableStateFlow("")
    val errorEmergencyDataText: StateFlow<String> = _errorEmergencyDataText.asStateFlow()

    private val _successGettingEmergencyData = MutableStateFlow(false)
    val successGettingEmergencyData: StateFlow<Boolean> =
        _successGettingEmergencyData.asStateFlow()

    private val _emergencyData = MutableStateFlow<EmergencyContactsData?>(null)
    val emergencyContactData: StateFlow<EmergencyContactsData?> =
        _emergencyData.asStateFlow()

    /**
     * A plain list with no observers. getEmergencyContactData keeps it in step with server data,
     * and removeEmergencyContactData shrinks it locally.
     */
    private val _emergencyContactList = mutableListOf<EmergencyContact>()
    /**
     * Returns the live list rather than a copy, so a caller's changes affect the list that the
     * next refresh reconciles.
     */
    fun get_emergencyContactList(): MutableList<EmergencyContact> {
        return _emergencyContactList
    }

    fun removeEmergencyContactData(
        emergencyContact: EmergencyContact
    ) {
        // Removes the first entry equal to the argument; only the local list changes, and no
        // request is made.
        _emergencyContactList.remove(emergencyContact)
    }

    @SuppressLint("LogNotTimber")
    fun getEmergencyContactData(context: Context) {
        viewModelScope.launch {
            try {
                _loadingEmergencyData.value = true
                val loopDao = database.loopDao()
                val token = loopDao.getUserData()?.token.toString()
                val response =
                    apiService.getEmergencyContacts("Bearer $token")

                if (response.isSuccessful) {
                    response.body()?.let {
                        _successGettingEmergencyData.value = true
                        _emergencyData.value = it.success
                        // Iterates over a copy so entries can be removed from the list
                        for (emergencyContact in get_emergencyContactList().toList()) {
                            // When the server sends a null contact list, nothing is removed and
                            // local entries stay. Otherwise entries missing from the server list
                            // are dropped. Example: local [A, B] with server [B, C] gives [B]
                            // here, then [B, C] after the add loop below, with surviving local
                            // entries ahead of new server ones.
                            val contacts = it.success?.contact
                            if (contacts != null && !contacts.contains(emergencyContact)) {
                                get_emergencyContactList().remove(emergencyContact)
                            }
                        }
                        // Adds each server contact not already present, compared with equals, so
                        // repeated refreshes create no duplicates.
                        it.success?.contact?.forEach { contact ->
                            if (!_emergencyContactList.contains(contact)) {
                                _emergencyContactList.add(contact)
                            }
                        }

                        delay(1200L)
                        _successGettingEmergencyData.value = false
                    }
                } else {
                    response.errorBody()?.let { errorBody ->
                        _errorEmergencyData.value = true
                        _errorEmergencyDataText.value = errorBody.serverMessage()

                        delay(1200L)
                        _errorEmergencyData.value = false

                        errorBody.close()
                    }
                }
            } catch (e: Exception) {
                Log.d("Logging", "Error getting emergency data", e)
            }

            _loadingEmergencyData.value = false
        }
    }

    /// EMERGENCY CONTACT INVITE LINK
    private val _loadingInviteLink = MutableStateFlow(false)
    val loadingInviteLink: StateFlow<Boolean> = _loadingInviteLink.asStateFlow()

    private val _errorInviteLink = MutableStateFlow(false)
    val errorInviteLink: StateFlow<Boolean> = _errorInviteLink.asStateFlow()

    private val _errorInviteLinkText = MutableStateFlow("")
    val errorInviteLinkText: StateFlow<String> = _errorInviteLinkText.asStateFlow()

    private val _successGettingInviteLink = MutableStateFlow(false)
    val successGettingInviteLink: StateFlow<Boolean> =
        _successGettingInviteLink.asStateFlow()

    private val _inviteLink = MutableStateFlow("")
    val inviteLink: StateFlow<String> = _inviteLink.asStateFlow()

    /**
     * Reused across calls; each call overwrites all three keys before the request is sent.
     */
    private val inviteLinkData = HashMap<String, String>()

    private val _emergencyContactName = MutableStateFlow("")
    val emergencyContactNameState: StateFlow<String> = _emergencyContactName.asStateFlow()

    private val _emergencyContactNumber = MutableStateFlow("")
    val emergencyContactNumberState: StateFlow<String> = _emergencyContactNumber.asStateFlow()

    @SuppressLint("LogNotTimber")
    fun getEmergencyContactInviteLink(
        context: Context
    ) {
        viewModelScope.launch {
            try {
                _loadingInviteLink.value = true
                val loopDao = database.loopDao()
                // Unlike the other loaders, this one throws when the user or token is missing, so
                // no request is sent. The catch logs the exception and the loading flag is still
                // lowered.
                val token = loopDao.getUserData()?.token?.toString()
                    ?: throw IllegalStateException("Token not found")

                // Reads the values stored by setEmergencyContactName and
                // setEmergencyContactNumber, so those setters must be called first.
                inviteLinkData["PhoneNumber"] = _emergencyContactNumber.value
                inviteLinkData["ContactName"] = _emergencyContactName.value
                // country_code is a fixed value and is not taken from the entered number.
                inviteLinkData["country_code"] = "91"

                val response = apiService.getEmergencyContactsInviteLink(
                    "Bearer $token",
                    inviteLinkData
                )

                if (response.isSuccessful) {
                    response.body()?.let {
                        _successGettingInviteLink.value = true
                        // The link stays in inviteLink after the success pulse ends; only
                        // clearLoopSafetyData resets it to empty.
                        _inviteLink.value = it.successEmergencyContactInvite.link

                        delay(1200L)
                        _successGettingInviteLink.value = false
                    }
                } else {
                    response.errorBody()?.let { errorBody ->
                        _errorInviteLink.value = true
                        _errorInviteLinkText.value = errorBody.serverMessage()

                        delay(1200L)
                        _errorInviteLink.value = false

                        errorBody.close()
                    }
                }
            } catch (e: Exception) {
                Log.d("Logging", "Error getting emergency contact invite link", e)
            }

            _loadingInviteLink.value = false
        }
    }

    fun setEmergencyContactName(name: String) {
        _emergencyContactName.value = name
    }

    fun setEmergencyContactNumber(number: String) {
        _emergencyContactNumber.value = number
    }

    // DELETE EMERGENCY CONTACT
    private val _deleteEmergencyContactSuccess = MutableStateFlow(false)
    val deleteEmergencyContactSuccess: StateFlow<Boolean> =
        _deleteEmergencyContactSuccess.asStateFlow()

    private val _deleteEmergencyContactError = MutableStateFlow(false)
    val deleteEmergencyContactError: StateFlow<Boolean> =
        _deleteEmergencyContactError.asStateFlow()

    @SuppressLint("LogNotTimber")
    fun deleteEmergencyContact(context: Context, id: String) {
        viewModelScope.launch {
            try {
                val loopDao = database.loopDao()
                val token = loopDao.getUserData()?.token.toString()
                val response = apiService.deleteEmergencyContact(
                    "Bearer $token", id.toString()
                )

                if (response.isSuccessful) {
                    response.body()?.let {
                        Log.d("Logging", "Emergency contact deleted successfully")
                        // Starts a separate coroutine that reloads the contacts and reconciles
                        // _emergencyContactList, so the deleted entry drops out locally. This runs
                        // only when the response body is non-null.
                        getEmergencyContactData(context)
                    }
                } else {
                    response.errorBody()?.let { errorBody ->
                        Log.d("Logging", "Error deleting emergency contact")
                        errorBody.close()
                    }
                }
            } catch (e: Exception) {
                Log.d("Logging", "Error deleting emergency contact", e)
            }
        }
    }

    /**
     * Resets the observable results but leaves _emergencyContactList, driveReportList, the status
     * flags and loopMembers as they are, and does not cancel requests already running.
     */
    fun clearLoopSafetyData() {
        _loopMembers.value = null
        _driveReportList.value = emptyList()
        _emergencyData.value = null
        _inviteLink.value = ""
        _emergencyContactName.value = ""
        _emergencyContactNumber.value = ""
    }

    // FLOATING ACTION BUTTON
    private val _showFABDialog = MutableStateFlow(false)
    val showFABDialog: StateFlow<Boolean> = _showFABDialog.asStateFlow()

    /**
     * Flips the value instead of setting it, so each call switches the dialog between shown and
     * hidden.
     */
    fun setFABDialog() {
        _showFABDialog.value = !_showFABDialog.value
    }
}
