/*
 * Holds the state behind the settings screens and runs each settings action as a coroutine in
 * viewModelScope. Each action reads the signed-in user's token or details from the Room DAO, calls
 * LoopApiService with a "Bearer" header, and publishes the result through MutableStateFlow,
 * Compose MutableState or one LiveData. Most network actions follow one pattern: raise a loading
 * flag, send the request, hold a success or error flag for a fixed delay, close any error body,
 * then lower the loading flag. Several request bodies are HashMap fields that persist between
 * calls. Some methods launch a second coroutine, so the first can finish before the data it
 * started is ready.
 */
package com.alnevex.loop.viewmodels

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnevex.loop.data.AdminStatusCustomData
import com.alnevex.loop.data.AdminStatusUiState
import com.alnevex.loop.data.DynamicThemeEntity
import com.alnevex.loop.data.UserDataMutable
import com.alnevex.loop.data.responsemodels.AdminStatusResponse
import com.alnevex.loop.data.responsemodels.CurrentUser
import com.alnevex.loop.data.responsemodels.LocationSharingDataModel
import com.alnevex.loop.data.responsemodels.LocationSharingUiState
import com.alnevex.loop.data.responsemodels.LoggedInUserResponse
import com.alnevex.loop.data.responsemodels.LoopMembersListResponse
import com.alnevex.loop.data.responsemodels.SmartNotificationData
import com.alnevex.loop.data.responsemodels.SuccessLocationSharing
import com.alnevex.loop.data.responsemodels.UserList
import com.alnevex.loop.data.responsemodels.responseModelsV2.LocationRequestsModel
import com.alnevex.loop.network.repository.LoopApiService
import com.alnevex.loop.room.LoopDatabase
import com.alnevex.loop.uiStates.SmartNotificationUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.HashMap
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Settings screen state, injected through the constructor. As a ViewModel it outlives
 * configuration changes, so every field below keeps its value across rotation until the ViewModel
 * is cleared. Each MutableStateFlow is written only through its underscore name; the asStateFlow
 * view beside it is read-only.
 *
 * State for the settings screen: user data, admin, notification, location, feedback, password,
 * member and account state.
 */
@HiltViewModel
class SettingsViewModel @Inject constructor(
    val database: LoopDatabase,
    private val loopApiService: LoopApiService // Inject API service
) : ViewModel() {

    // for current user
    private val _currentUserId = MutableStateFlow("")
    /**
     * Written by getCurrentUserId_2 from the Room row, and by getLoopMembersList and
     * checkOwnerStatus from the server's current user. checkOwnerStatus compares owner ids against
     * it, so whichever source wrote last decides that check.
     */
    val currentUserId = _currentUserId.asStateFlow()
    private val _userName = MutableStateFlow<String>("")
    val userName = _userName.asStateFlow()
    private val _userPhotoUrl = MutableStateFlow<String>("")
    val userPhotoUrl = _userPhotoUrl.asStateFlow()


    // for user details
    val userEmail = MutableStateFlow<String>("")
    val userPhone = MutableStateFlow<String>("")

    /**
     * Shared by getMailAsync and updateMail, so either one can lower it while the other is still
     * running.
     */
    val mailLoading = mutableStateOf(false)
    private val email = mutableStateOf("")
    /**
     * The mail loaded by getMailAsync, for the edit-email screen to show.
     */
    val currentEmail: State<String> get() = email
    /**
     * Shared by getPhoneAsync and updatePhone in the same way mailLoading is shared by the mail
     * methods.
     */
    private val _phoneLoading = MutableStateFlow(false)
    val phoneLoading = _phoneLoading.asStateFlow()
    /**
     * Filled by getPhoneAsync from the editable user row, or with "No Phone number available" when
     * that phone is null or empty. updatePhone does not write here.
     */
    val phoneNumber = mutableStateOf("")



    // ADMIN STATUS
    var adminStatusLoadingIndicator = mutableStateOf(false)
    private var isSuccessGettingAdminStatus = mutableStateOf(false)
    /**
     * The raw response kept by getAdminStatus, next to the per-member list that
     * prepareAdminStatusData builds from it.
     */
    var adminStatusDataToDisplay = mutableStateOf<AdminStatusResponse?>(null)
    private var errorAdminStatus = mutableStateOf(false)
    private var errorAdminStatusText = mutableStateOf("")

    // getting admin status in custom data class
    val adminStatusDataCustom: SnapshotStateList<AdminStatusCustomData> = mutableStateListOf()
    /**
     * Starts true, so a screen that reads it before getAdminStatusByMembers has run sees a loading
     * state.
     */
    private val _loadingAdminStatusByMembers = MutableStateFlow(true)
    val loadingAdminStatusByMembers = _loadingAdminStatusByMembers.asStateFlow()

    // special case : current user as owner
    private val _isCurrentUserOwner = MutableStateFlow(false)
    val isCurrentUserOwner = _isCurrentUserOwner.asStateFlow()

    // admin status
    private val _successGettingAdminStatus = MutableStateFlow(false)
    val successGettingAdminStatus = _successGettingAdminStatus.asStateFlow()

    private val _errorGettingAdminStatus = MutableStateFlow(false)
    val errorGettingAdminStatus = _errorGettingAdminStatus.asStateFlow()

    /**
     * Filled by getAdminStatusByMembers and prepareAdminStatusDataNew. resetAdminStatusState
     * empties it and changeAdminStatusLoadingValue only raises its isLoading field.
     */
    private val _adminStatusUiState = MutableStateFlow(AdminStatusUiState())
    val adminStatusUiState = _adminStatusUiState.asStateFlow()

    /**
     * True while a prepare method builds the per-member admin list in its own coroutine, which can
     * outlast the request method that launched it.
     */
    private val _loadingCustomAdminData = MutableStateFlow(false)
    val loadingCustomAdminData = _loadingCustomAdminData.asStateFlow()

    // current user as admin
    private val _isCurrentUserAdmin = MutableStateFlow(false)
    /**
     * Only prepareAdminStatusData sets this true. getAdminStatus resets it to false first, so it
     * reads false until the member list has been built.
     */
    val isCurrentUserAdmin = _isCurrentUserAdmin.asStateFlow()

    // change admin status
    private val _changeAdminStatusLoading = MutableStateFlow(false)
    val changeAdminStatusLoading = _changeAdminStatusLoading.asStateFlow()
    private val _changeAdminStatusSuccess = MutableStateFlow(false)
    val changeAdminStatusSuccess = _changeAdminStatusSuccess.asStateFlow()
    private val _changeAdminStatusError = MutableStateFlow(false)
    val changeAdminStatusError = _changeAdminStatusError.asStateFlow()
    val changeAdminStatusErrorText = mutableStateOf("")
    /**
     * Request body for changeAdminStatus, cleared and refilled on every call. Values are Any
     * because user_id goes in as an Int while isAdmin is a string.
     */
    private val updateAdminStatusData = HashMap<String, Any>()


    // Smart notifications
    private val _smartNotificationLoading = MutableStateFlow(false)
    val smartNotificationLoading = _smartNotificationLoading.asStateFlow()
    private val _successGettingSmartNotifications = MutableStateFlow(false)
    val successGettingSmartNotifications = _successGettingSmartNotifications.asStateFlow()
    /**
     * The last successful notification payload. The ui state below holds its battery, places and
     * drive parts separately.
     */
    private val _smartNotificationData = MutableStateFlow<SmartNotificationData?>(null)
    val smartNotificationData = _smartNotificationData.asStateFlow()
    private val _errorNotificationPreference = MutableStateFlow(false)
    val errorNotificationPreference = _errorNotificationPreference.asStateFlow()
    private var errorNotificationText = mutableStateOf("")

    private val _smartNotificationsUiState = MutableStateFlow(SmartNotificationUiState())
    val smartNotificationsUiState = _smartNotificationsUiState.asStateFlow()

    /**
     * Nullable with a null default, as is locationSharingPreferences. Readers therefore see null
     * until data arrives, and must handle that case.
     */
    var currentUserData: SuccessLocationSharing? = null

    // battery notifications
    val batteryNotificationUpdateLoading = mutableStateOf(false)
    val batteryNotificationUpdateSuccess = mutableStateOf(false)
    val batteryNotificationUpdateError = mutableStateOf(false)
    val batteryNotificationUpdateErrorText = mutableStateOf("")
    val userIdForBatteryNotificationUpdate = mutableStateOf("")
    val batteryNotificationEnable = mutableStateOf(false)
    /**
     * Keys put into this map remain for the ViewModel's life, so a later use sees them too unless
     * they are cleared or overwritten. Typed HashMap<String, String>, so any number or flag put
     * here has to be turned into a string first.
     */
    private val batteryNotificationData = HashMap<String, String>()


    // drive notifications (Safe Driving)
    private val driveNotificationData = HashMap<String, String>()
    private val driveNotificationUpdateLoading = mutableStateOf(false)
    private val driveNotificationUpdateSuccess = mutableStateOf(false)
    private val driveNotificationUpdateError = mutableStateOf(false)
    private val driveNotificationUpdateErrorText = mutableStateOf("")



    // place notifications (Location Based Places Notification)
    private val placeNotificationData = HashMap<String, String>()
    private val placeNotificationUpdateLoading = mutableStateOf(false)
    private val placeNotificationUpdateSuccess = mutableStateOf(false)
    private val placeNotificationUpdateError = mutableStateOf(false)
    private val placeNotificationUpdateErrorText = mutableStateOf("")


    // for phone (Mobile Number)
    private val _successUpdatingPhone = MutableStateFlow(false)
    val successUpdatingPhone = _successUpdatingPhone.asStateFlow()
    private val _errorUpdatingPhone = MutableStateFlow(false)
    val errorUpdatingPhone = _errorUpdatingPhone.asStateFlow()
    val errorPhoneUpdateText = mutableStateOf("")
    /**
     * Request body for updatePhone. Its single key "phone" is overwritten on each call.
     */
    val newPhoneData = hashMapOf<String, String>()

    // for mail
    val newMail = mutableStateOf("")
    /**
     * Request body for updateMail. Its single key "email" is overwritten on each call.
     */
    val newMailData = HashMap<String, String>()
    private val _successUpdatingMail = MutableStateFlow(false)
    val successUpdatingMail = _successUpdatingMail.asStateFlow()
    private val _errorUpdatingMail = MutableStateFlow(false)
    val errorUpdatingMail = _errorUpdatingMail.asStateFlow()
    val errorMailUpdateText = mutableStateOf("")
    /**
     * A LiveData object to let observers listen for changes to mail update status. This is
     * LiveData, unlike the surrounding StateFlow and MutableState fields, so observers need a
     * LifecycleOwner. LiveData keeps the latest value and hands it to each new observer. Off the
     * main thread it must be updated with postValue, because setValue throws there.
     */
    private val mailUpdateRequestLiveData = MutableLiveData<Boolean>()


    // for location sharing
    var locationSharingPreferences: LocationSharingDataModel? = null

    /**
     * Starts true, so the location screen shows loading until the first getSharedLocationData
     * finishes.
     */
    val locationSharingLoadingIndicator = mutableStateOf(true)
    val successUpdatingLocationSharingPreference = mutableStateOf(false)
    val errorGettingLocationSharing = mutableStateOf(false)
    val errorGettingLocationSharingText = mutableStateOf("")
    /**
     * Set from the server's currentUser entries in getSharedLocationData: true when sharedLocation
     * reads "yes".
     */
    val currentUserLocationPref = mutableStateOf(false)
    private val _locationSharingUiState = MutableStateFlow(LocationSharingUiState())
    val locationSharingUiState = _locationSharingUiState.asStateFlow()

    // location tracking request data
    private val _loadingLocationRequests = MutableStateFlow(false)
    val loadingLocationRequests = _loadingLocationRequests.asStateFlow()
    private val _successGettingLocationRequests = MutableStateFlow(false)
    val successGettingLocationRequests = _successGettingLocationRequests.asStateFlow()
    /**
     * Null until getLocationRequests receives a non-null body. Later failures leave the previous
     * value in place.
     */
    private val _locationRequestsData = MutableStateFlow<LocationRequestsModel?>(null)
    val locationRequestsData = _locationRequestsData.asStateFlow()

    private val _loadingLocationReqAction = MutableStateFlow(false)
    val loadingLocationReqAction = _loadingLocationReqAction.asStateFlow()
    private val _successLocationReqAction = MutableStateFlow(false)
    val successLocationReqAction = _successLocationReqAction.asStateFlow()
    private val _errorLocationReqAction = MutableStateFlow(false)
    val errorLocationReqAction = _errorLocationReqAction.asStateFlow()

    // user feedback variables
    var userFeedback = mutableStateOf("")
    /**
     * Request body for sendFeedback. It starts with an empty "feedback" key that each call
     * overwrites.
     */
    var feedbackFinal = hashMapOf("feedback" to "")
    val feedbackLoadingIndicator = mutableStateOf(false)
    val successSendingFeedback = mutableStateOf(false)
    val errorSendingFeedback = mutableStateOf(false)
    val errorFeedbackText = mutableStateOf("")
    val feedbackToast = mutableStateOf(false)

    // change user password
    private val _changePasswordLoading = MutableStateFlow(false)
    val changePasswordLoading = _changePasswordLoading.asStateFlow()

    val oldPassword = mutableStateOf("")
    val newPassword = mutableStateOf("")
    val confirmPassword = mutableStateOf("")
    /**
     * Request body for changePassword under old_password, new_password and confirm_password, all
     * overwritten per call. The oldPassword, newPassword and confirmPassword states above are
     * separate; changePassword takes its values from its arguments, not from them.
     */
    val passwordInfo = HashMap<String, String>()
    private val _successChangingPassword = MutableStateFlow(false)
    val successChangingPassword = _successChangingPassword.asStateFlow()
    private val _errorChangingPassword = MutableStateFlow(false)
    val errorChangingPassword = _errorChangingPassword.asStateFlow()
    private val errorPasswordText = mutableStateOf("")

    // get loop members(to delete them)
    val loadingLoopMembers = mutableStateOf(false)
    /**
     * An empty placeholder lets the UI read members and the current user before the first fetch
     * finishes. It holds one whole response object: Compose sees a change only when a new instance
     * or an unequal value is assigned, not when a field inside the current object changes.
     */
    val loopMembers = mutableStateOf(
        LoopMembersListResponse(
            userList = arrayListOf(), currentUser = CurrentUser()
        )
    )
    val errorGettingLoopMembers = mutableStateOf(false)
    val errorGettingMembersText = mutableStateOf("")
    // For checking of the current user is admin or not.
    val checkAdmin = mutableStateOf(false)
    // For checking if current user is owner or not
    val loopOwnerList = mutableListOf<String>()

    // location preference switch
    val loadingLocationPrefSwitch = mutableStateOf(false)
    val successSettingLocationPref = mutableStateOf(false)
    val errorSettingLocationPref = mutableStateOf(false)
    val errorSettingLocationPrefText = mutableStateOf("")
    // Location Pref Data Hash Map
    val locationPrefData = HashMap<String, String>()
    val locationSwitch = mutableStateOf(false)


    // logout variables
    val loadingLogout = mutableStateOf(false)
    private val _successLogout = MutableStateFlow(false)
    val successLogout = _successLogout.asStateFlow()
    private val _errorLogout = MutableStateFlow(false)
    val errorLogout = _errorLogout.asStateFlow()
    val errorLogoutText = mutableStateOf("")

    // delete one or more members
    // Used for selecting loop members for deletion
    private val _selectedMembersToDelete = mutableStateListOf<String>()
    /**
     * Mirrors whether any member is selected. showDeleteButton recomputes it on every toggle.
     */
    private val _showDeleteButton = MutableStateFlow(false)
    val showDeleteButton = _showDeleteButton.asStateFlow()
    private val _successDeletingMembers = MutableStateFlow(false)
    val successDeletingMembers = _successDeletingMembers.asStateFlow()
    private val _errorDeletingMembers = MutableStateFlow(false)
    val errorDeletingMembers = _errorDeletingMembers.asStateFlow()
    private val errorDeletingMembersText = mutableStateOf("")

    private val _loadingDeleteMembers = MutableStateFlow(false)
    val loadingDeleteMembers = _loadingDeleteMembers.asStateFlow()

    /**
     * Request body used for deleting loop members. Values are typed Any for the same reason as
     * updateAdminStatusData: this map can hold a list of ids as well as strings.
     */
    private val deleteMembersData = HashMap<String, Any>()


    // delete account variables
    private val _loadingDeleteAccount = MutableStateFlow(false)
    val loadingDeleteAccount = _loadingDeleteAccount.asStateFlow()
    private val _successDeleteAccount = MutableStateFlow(false)
    val successDeleteAccount = _successDeleteAccount.asStateFlow()
    private val _errorDeleteAccount = MutableStateFlow(false)
    val errorDeleteAccount = _errorDeleteAccount.asStateFlow()
    private val errorDeleteAccountText = mutableStateOf("")

    // webview: used for setting the popup of the privacy/terms webview from settings
    private val _privacyWebViewPopup = MutableStateFlow(false)
    val privacyWebViewPopup = _privacyWebViewPopup.asStateFlow()

    private val _termsWebViewPopup = MutableStateFlow(false)
    val termsWebViewPopup = _termsWebViewPopup.asStateFlow()


    // For loop: used for showing the way user to click the add loop button
    private val _showFABDialog = MutableStateFlow(false)
    val showFABDialog = _showFABDialog.asStateFlow()

    // Dynamic colors: used for managing dynamic theme state
    private val _dynamicTheme = MutableStateFlow(false)
    /**
     * Set at once by toggleDynamicThemeState, or from the stored row by getDynamicThemeState. It
     * stays false until one of them runs.
     */
    val dynamicTheme = _dynamicTheme.asStateFlow()


    /**
     * Reads the signed-in user row in a coroutine and stores its id as text. A missing row or id
     * stores an empty string, and the flow keeps its old value until the DAO call returns.
     */
    fun getCurrentUserId_2() {
        viewModelScope.launch {
            _currentUserId.value =
                database.loopDao().getUserData()?.userDataLoggedIn?.id?.toString() ?: ""
        }
    }

    /**
     * Same read as getCurrentUserId_2, storing the name or an empty string when the row or name is
     * missing.
     */
    fun getName() {
        viewModelScope.launch {
            _userName.value = database.loopDao().getUserData()?.userDataLoggedIn?.name ?: ""
        }
    }

    /**
     * Looks up the signed-in user among the cached loop members and publishes that member's photo
     * URL. Example: logged-in id 42 with members 17 and 42 gives the photo of member 42.
     */
    fun getPhotoUrl() {
        viewModelScope.launch {
            // A missing row or id gives the text "null" here, because toString is called on the
            // nullable id, not an empty string as in getCurrentUserId_2.
            val loggedUserId = database.loopDao().getUserData()?.userDataLoggedIn?.id.toString()
            val allLoopMembers = database.loopDao().getLoopMembersData()

            // Every match overwrites the value, so with duplicate entries the last one wins. With
            // no match the previous URL stays, and a null photoUrl becomes the text "null".
            for (item in allLoopMembers) {
                if (item.user?.id == loggedUserId) {
                    _userPhotoUrl.value = item.user?.photoUrl.toString()
                }
            }
            System.out.println(_userPhotoUrl.value)
        }
    }

    /**
     * Reads synchronously: runBlocking holds the calling thread until the DAO call returns. A null
     * or empty mail returns the fixed text "error getting data" in its place.
     */
    fun getEmail(): String {
        val mail = runBlocking {
            database.loopDao().getUserData()?.userDataLoggedIn?.email
        }
        return if (mail.isNullOrEmpty()) "error getting data" else mail
    }

    /**
     * Loads the editable user row's mail on the IO dispatcher into currentEmail, using "No e-mail
     * available" for null or empty. mailLoading then stays true for another 1500 ms, so the
     * indicator shows at least that long after the read.
     */
    fun getMailAsync() {
        viewModelScope.launch(Dispatchers.IO) {
            mailLoading.value = true
            val emailFromDb =
                database.loopDao().getUserDataMutable()?.email
            email.value = if (emailFromDb.isNullOrEmpty()) "No e-mail available" else emailFromDb
            delay(1500)
            mailLoading.value = false
        }
    }

    /**
     * Reads the editable row that updatePhoneLocal writes, so after a successful phone update a
     * new call shows the new number. Loading is held for 1500 ms after the read, like
     * getMailAsync.
     */
    fun getPhoneAsync() {
        viewModelScope.launch {
            _phoneLoading.value = true
            val thing = database.loopDao().getUserDataMutable()?.phone
            phoneNumber.value = if (thing.isNullOrEmpty()) "No Phone number available" else thing
            delay(1500)
            _phoneLoading.value = false
        }
    }

    /**
     * Fetches each member's admin flag and passes the body to prepareAdminStatusData, which builds
     * adminStatusDataCustom in a separate coroutine. adminStatusLoadingIndicator therefore drops
     * before that list is complete; _loadingCustomAdminData covers the remaining time.
     */
    fun getAdminStatus() {
        viewModelScope.launch {
            try {
                // Set loading state
                adminStatusLoadingIndicator.value = true
                // Cleared before the request so an earlier admin flag is not shown while loading.
                _isCurrentUserAdmin.value = false

                // Get user data
                val userData = database.loopDao().getUserData()
                // A missing row or token throws here. The catch logs it and lowers the indicator,
                // and no request is sent.
                val token = userData?.token ?: throw IllegalStateException("Token is null")

                // Make API call
                val response = loopApiService.getAdminStatus("Bearer $token")

                if (response.isSuccessful) {
                    // Handle success
                    isSuccessGettingAdminStatus.value = true
                    // Emptied before the prepare step appends, so repeated successful calls do not
                    // list members twice. A successful response with a null body leaves the list
                    // empty.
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
                        // Holds the error flag for one second before lowering it. The loading
                        // indicator stays true through this wait.
                        delay(1000L)
                        errorAdminStatus.value = false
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
        // Fetches admin flags and hands the body to prepareAdminStatusDataNew. On success,
        // isLoading in adminStatusUiState is left true here and that method clears it when its own
        // member request ends. This method clears it only on the error and exception paths.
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
                        delay(1000L)
                        _errorGettingAdminStatus.value = false
                        error.close()
                        _adminStatusUiState.update {
                            it.copy(
                                isLoading = false
                            )
                        }
                    }

                }
                // Lowered once this request ends. On success that is before
                // prepareAdminStatusDataNew has filled the ui state.
                _loadingAdminStatusByMembers.value = false
            } catch (e: Exception) {
                Log.d("Logging", "Error getting admin status by members", e)
                _loadingAdminStatusByMembers.value = false
                _adminStatusUiState.update {
                    it.copy(
                        isLoading = false
                    )
                }
            }
        }
    }

    /**
     * Joins admin flags with the V2 member list. It first marks whether the current V2 user's
     * entry has role "owner", then appends one AdminStatusCustomData per admin entry. Entries are
     * added to the list already held in the ui state, so a second run without
     * resetAdminStatusState first lists each member again.
     */
    private fun prepareAdminStatusDataNew(adminData: AdminStatusResponse) {
        viewModelScope.launch {
            try {
                _loadingCustomAdminData.value = true
                val token = database.loopDao().getUserData()?.token.toString()
                val response = loopApiService.getLoopMembersV2("Bearer $token")
                if (response.isSuccessful) {
                    response.body()?.let { successResponse ->
                        successResponse.currentUserV2?.let { currentUserV2 ->
                            adminData.successAdminStatus.forEach { adminStatus ->
                                if (adminStatus.userId == currentUserV2.id){
                                    // Only the entry whose userId equals the current user's id
                                    // decides ownership. If none matches, isOwner keeps its
                                    // earlier value.
                                    _isCurrentUserOwner.value = adminStatus.role == "owner"
                                    _adminStatusUiState.update {
                                        it.copy(
                                            isOwner = adminStatus.role == "owner"
                                        )
                                    }
                                }
                            }
                        }
                        // Each admin entry is looked up in successMembersV2 by userId, and the
                        // first match wins. Example: an entry for userId 9 with no member 9 gets
                        // name "" and photoUrl "null", since toString turns the null photo into
                        // that text.
                        adminData.successAdminStatus.forEach { adminStatus ->
                            _adminStatusUiState.update {
                                it.copy(
                                    adminStatusData = it.adminStatusData + AdminStatusCustomData(
                                        userId = adminStatus.userId.toString(),
                                        name = successResponse.successMembersV2.firstOrNull {
                                            it.userId == adminStatus.userId
                                        }?.user?.name ?: "",
                                        photoUrl = successResponse.successMembersV2.firstOrNull{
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
                    response.errorBody()?.let {
                        _errorGettingAdminStatus.value = true
                        delay(1000L) // keep the error flag raised briefly before clearing it
                        _errorGettingAdminStatus.value = false
                        // Close the body to release its resources
                        it.close()
                    }
                }

                // Clears both loading signals after success or a server error. The catch repeats
                // this so an exception cannot leave them raised.
                _loadingCustomAdminData.value = false
                _adminStatusUiState.update {
                    it.copy(
                        isLoading = false
                    )
                }
            } catch (e: Exception) {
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

    /**
     * Sets every field of the ui state back to empty or false, synchronously. Calling it before
     * getAdminStatusByMembers keeps prepareAdminStatusDataNew from appending to an earlier list.
     */
    fun resetAdminStatusState() {
        _adminStatusUiState.update {
            it.copy(
                adminStatusData = emptyList(),
                isOwner = false,
                isLoading = false,
                error = false,
                success = false,
            )
        }
    }

    /**
     * Builds adminStatusDataCustom from the admin flags, the older member list and the stored user
     * id. A failed or throwing member request leaves memberNames null, and each row then takes the
     * fallbacks of getMemberName and getMemberImage.
     */
    private fun prepareAdminStatusData(adminData: AdminStatusResponse?) {
        viewModelScope.launch {
            _loadingCustomAdminData.value = true // set the custom admin page data loading to true
            val token = database.loopDao().getUserData()?.token.toString()
            val currentUserId = database.loopDao().getUserData()?.userDataLoggedIn?.id.toString()

            // Any exception from the member request is printed and turned into null, so the loops
            // below still run.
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
                    _isCurrentUserAdmin.value = it.isAdmin.toString() == "yes"
                }
            }

            // Appends in the order of successAdminStatus. getAdminStatus empties the list before
            // this coroutine starts.
            adminData?.successAdminStatus?.forEach {
                adminStatusDataCustom.add(
                    AdminStatusCustomData(
                        userId = it.userId.toString(),
                        name = getMemberName(
                            loopMembers = memberNames,
                            adminStatusUserId = it.userId.toString()
                        ),
                        photoUrl = getMemberImage(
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

    /**
     * The first matching entry wins. A match with no user or name gives "null".
     */
    private fun getMemberName(loopMembers: List<UserList>?, adminStatusUserId: String): String {
        // With a null list, !! throws, the catch prints it, and the method falls through to
        // "User". The same fallback covers a list with no matching userId. A match whose user or
        // name is null returns an empty string.
        try {
            loopMembers!!.forEach {
                if (it.userId.toString() == adminStatusUserId) {
                    return it.user?.name ?: ""
                }
            }
        } catch (e: Exception) {
            println(e)
        }
        return "User"
    }

    /**
     * Same lookup as getMemberName. The fallback is the text "ic_person", and a match with a null
     * user or photoUrl returns "null" from toString.
     */
    private fun getMemberImage(loopMembers: List<UserList>?, adminStatusUserId: String): String {
        try {
            loopMembers!!.forEach {
                if (it.userId.toString() == adminStatusUserId) {
                    return it.user?.photoUrl.toString()
                }
            }
        } catch (e: Exception) {
            println(e)
        }
        return "ic_person"
    }

    /**
     * Only raises isLoading in the ui state. It is lowered again only by the admin-status loaders
     * or resetAdminStatusState.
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

    /**
     * Sends one member's admin flag. Example: userId "12" with adminStatus true sends isAdmin
     * "yes" and user_id 12. A userId that is not a whole number makes toInt throw before any
     * request. The catch logs it, and loading is still lowered because that step comes after the
     * try.
     */
    fun changeAdminStatus(userId: String, adminStatus: Boolean) {
        viewModelScope.launch {
            try {
                _changeAdminStatusLoading.value = true
                // Cleared first so no key from an earlier call is sent again.
                updateAdminStatusData.clear()
                updateAdminStatusData["isAdmin"] = if (adminStatus) "yes" else "no"
                updateAdminStatusData["user_id"] = userId.toInt()
                val userData = database.loopDao().getUserData()
                val auth = "Bearer ${userData?.token}"
                val result =
                    loopApiService.changeAdminStatus(auth, updateAdminStatusData)
                if (result.isSuccessful) {
                    _changeAdminStatusSuccess.value = true
                    delay(1000)
                    _changeAdminStatusSuccess.value =
                        false
                } else {
                    result.errorBody()?.let {
                        _changeAdminStatusError.value = true
                        changeAdminStatusErrorText.value = it.toString()
                        delay(1000)
                        _changeAdminStatusError.value =
                            false
                        it.close()
                    }
                }
            } catch (e: Exception) {
                Log.d("Logging", "Error updating admin status", e)
            }
            _changeAdminStatusLoading.value = false
        }
    }

    /**
     * Fetches notification settings into smartNotificationData and into the battery, places and
     * drive fields of the ui state. Both loading signals are reset after the try block, so they
     * fall on success, on a server error and on an exception.
     */
    fun getSmartNotificationPreference() {
        viewModelScope.launch {
            try {
                _smartNotificationLoading.value = true
                _smartNotificationsUiState.update { it.copy(loading = true) }
                val userData = database.loopDao().getUserData()
                val auth = "Bearer ${userData?.token}"
                val result = loopApiService.getSmartNotificationPreference(auth)
                if (result.isSuccessful) {
                    result.body()?.let {
                        _successGettingSmartNotifications.value = true
                        _smartNotificationData.value = it.success
                        _smartNotificationsUiState.update { uiState ->
                            uiState.copy(
                                batteryNotificationsData = it.success?.battery,
                                placesNotificationsData = it.success?.places,
                                driveNotificationsData = it.success?.drive
                            )
                        }
                        delay(1000)
                        _successGettingSmartNotifications.value =
                            false
                    }
                } else {
                    result.errorBody()?.let {
                        _errorNotificationPreference.value = true
                        errorNotificationText.value = it.toString()
                        // The ui state's error and message stay set after this. Only
                        // _errorNotificationPreference is lowered after one second, and a later
                        // successful call here does not clear them.
                        _smartNotificationsUiState.update { notificationError ->
                            notificationError.copy(
                                error = true,
                                errorMessage = it.toString()
                            )
                        }
                        delay(1000)
                        _errorNotificationPreference.value =
                            false
                        it.close()
                    }
                }
            } catch (e: Exception) {
                Log.d("Logging", "Error getting notifications data", e)
                _smartNotificationLoading.value = false
            }
            _smartNotificationLoading.value = false
            _smartNotificationsUiState.update { it.copy(loading = false) }
        }
    }

    /**
     * Sends the battery alert switch for one user id. Both keys of the shared map are overwritten
     * on every call, so no value from an earlier call is sent. Example: userId "5" with
     * checkStatus false sends notificationEnable "no" and userEnableIds "5".
     */
    fun updateBatteryNotificationPreference(userId: String, checkStatus: Boolean) {
        viewModelScope.launch {
            try {
                batteryNotificationUpdateLoading.value = true

                batteryNotificationData["notificationEnable"] = if (checkStatus) "yes" else "no"
                batteryNotificationData["userEnableIds"] = userId

                val response = database.loopDao().getUserData()

                val auth = "Bearer ${response?.token.toString()}"

                val result = loopApiService.updateBatteryNotificationPreference(
                    auth, batteryNotificationData
                )

                if (result.isSuccessful) {
                    batteryNotificationUpdateSuccess.value = true
                    delay(1000)
                    batteryNotificationUpdateSuccess.value = false
                } else {
                    result.errorBody()?.let {
                        batteryNotificationUpdateError.value = true
                        batteryNotificationUpdateErrorText.value = it.toString()
                        delay(1000)
                        batteryNotificationUpdateError.value = false

                        it.close()
                    }
                }
            } catch (e: Exception) {
                Log.d("Logging", "Error getting notifications data", e)
            }

            // Outside the try, so the loading flag is lowered even after an exception.
            batteryNotificationUpdateLoading.value = false
        }
    }

    /**
     * Same flow as the battery update, keyed by safedriveUserDisableId and enable. The flags it
     * sets are private to this class.
     */
    fun updateDriveNotificationPreference(userId: String, checkStatus: Boolean) {
        viewModelScope.launch {
            try {
                driveNotificationUpdateLoading.value = true

                driveNotificationData["safedriveUserDisableId"] = userId
                driveNotificationData["enable"] = if (checkStatus) "yes" else "no"

                val response = database.loopDao().getUserData()

                // Without a stored token the request is not sent
                val token = response?.token?.toString()
                    ?: throw IllegalStateException("Token unavailable")
                val auth = "Bearer $token"

                val result = loopApiService.updateDriveNotificationPreference(
                    auth, driveNotificationData
                )

                if (result.isSuccessful) {
                    driveNotificationUpdateSuccess.value = true
                } else {
                    result.errorBody()?.let {
                        driveNotificationUpdateError.value = true
                        driveNotificationUpdateErrorText.value = it.toString()
                        delay(1000)
                        driveNotificationUpdateError.value = false

                        it.close()
                    }
                }
            } catch (e: Exception) {
                Log.d("Logging", "Error updating drive notification", e)
            }

            driveNotificationUpdateLoading.value = false
        }
    }

    /**
     * Same flow as the battery update, filling enable and userdisableIds in placeNotificationData
     * and sending them with the stored token.
     */
    fun updatePlaceNotificationPreference(placeId: String, userId: String, checkStatus: Boolean) {
        viewModelScope.launch {
            try {
                placeNotificationUpdateLoading.value = true

                placeNotificationData["enable"] = if (checkStatus) "yes" else "no"
                placeNotificationData["userdisableIds"] = userId

                val response = database.loopDao().getUserData()

                val auth = "Bearer ${response?.token.toString()}"

                val result = loopApiService.updatePlaceNotificationPreference(
                    auth, placeNotificationData
                )

                if (result.isSuccessful) {
                    placeNotificationUpdateSuccess.value = true
                } else {
                    result.errorBody()?.let {
                        placeNotificationUpdateError.value = true
                        placeNotificationUpdateErrorText.value = it.toString()
                        delay(1000)
                        placeNotificationUpdateError.value = false

                        it.close()
                    }
                }
            } catch (e: Exception) {
                Log.d("Logging", "Error updating drive notification", e)
            }

            placeNotificationUpdateLoading.value = false
        }
    }

    /**
     * Sends phone and email changes to the server, then mirrors successful ones into the local
     * Room row.
     */
    fun updatePhone(phone: String) {
        viewModelScope.launch {
            // Written before the try, so the map holds the new phone even when the request is
            // never sent.
            newPhoneData["phone"] = phone
            try {
                _phoneLoading.value = true
                // Retrieve the token from the database
                val userData = database.loopDao().getUserData()
                // A missing token throws into the catch. _phoneLoading is already raised and is
                // lowered after the try.
                val token = userData?.token ?: throw IllegalStateException("Token is null")

                val response = loopApiService.updatePhone("Bearer $token", newPhoneData)

                // Handle the response
                if (response.isSuccessful) {

                    _successUpdatingPhone.value = true

                    // The Room copy is updated in a separate coroutine, so the success flag can
                    // rise before the local row changes.
                    updatePhoneLocal(newPhone = phone)

                    // Delay for one second
                    delay(1000)
                    _successUpdatingPhone.value = false
                } else {
                    // Handle server-side error
                    val errorBody = response.errorBody()
                    if(errorBody != null) {
                        _errorUpdatingPhone.value = true
                        // string() reads the server's error text and consumes the body, which can
                        // be read only once.
                        errorPhoneUpdateText.value = errorBody.string()
                        delay(1000)
                        _errorUpdatingPhone.value = false
                        errorBody.close() // Close the ResponseBody
                    }

                }

            } catch (e: Exception) {
                // Handle any exceptions
                Log.d("Logging", "Error updating phone number", e)

            }
            _phoneLoading.value = false
        }
    }

    /**
     * Rebuilds the editable user row field by field with only phone replaced, then writes it back.
     * With no row, nothing is written. Any field added to UserDataMutable has to be copied here as
     * well.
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

    /**
     * Sends the new email, mirrors it into the Room row through updateMailLocal, and posts the
     * response's success flag to mailUpdateRequestLiveData. The post sits inside the try, so it is
     * skipped when an exception is thrown.
     */
    fun updateMail(newEmail: String) {
        // Launch a coroutine in the viewModelScope
        viewModelScope.launch {
            try {
                mailLoading.value = true
                newMailData["email"] = newEmail
                // Retrieve the token from the database
                val userData = database.loopDao().getUserData()
                // A missing token throws into the catch, so no request is sent and no value is
                // posted.
                val token = userData?.token ?: throw IllegalStateException("Token is null")

                val response = loopApiService.updateMail("Bearer $token", newMailData)

                // Handle the response
                if (response.isSuccessful) {

                    _successUpdatingMail.value = true

                    // Handle successful response, if needed
                    val responseBody = response.body()
                    if (responseBody != null) {
                        println("mail updated successfully")
                    }

                         // Update the local data for mail
                        updateMailLocal(newMail = newEmail)

                    // The success flag stays up for 1200 ms here, against 1000 ms in updatePhone.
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
            mailLoading.value = false

        }
    }

    /**
     * Same field-by-field rebuild as updatePhoneLocal with only email replaced. A missing row
     * means nothing is written.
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

    // get shared location data
    fun getSharedLocationData() {

        // Fetches sharing preferences into locationSharingPreferences, the ui state and
        // currentUserLocationPref, with both loading signals raised around the request.
        // changeLocationSharingPreference calls this afterwards to refresh the screen.
        viewModelScope.launch {

            try {

                locationSharingLoadingIndicator.value = true

                _locationSharingUiState.update { currentState ->
                    currentState.copy(
                        loading = true
                    )
                }

                val userData = database.loopDao().getUserData() as LoggedInUserResponse?;

                val authToken: String = "Bearer " + userData?.token.toString()

                val sharedLocationPref = loopApiService.getSharedLocationPreferences(authToken)

                if (sharedLocationPref.isSuccessful) {

                    // Set on any successful fetch, even when the body turns out to be null.
                    successUpdatingLocationSharingPreference.value = true

                    val response = sharedLocationPref.body() as LocationSharingDataModel?;
                    if (response != null) {
                        _locationSharingUiState.update { currentState ->
                            currentState.copy(
                                locationSharingData = response.success
                            )
                        }

                        locationSharingPreferences = response

                        // Each currentUser entry overwrites the flag, so with several entries the
                        // last one decides. With none, or a null success, the flag keeps its
                        // earlier value. Example: sharedLocation "yes" gives true; "no" or null
                        // gives false.
                        response.success?.currentUser?.forEach {
                            val isShared: Boolean = it.sharedLocation.toString() == "yes";
                            currentUserLocationPref.value = isShared
                        }
                        println(response)
                    }

                } else {
                    val error = sharedLocationPref.errorBody()
                    if (error != null) {
                        errorGettingLocationSharing.value = true
                        errorGettingLocationSharingText.value = error.toString()
                        // Only the ui state's error is set here, and it stays set after the delay,
                        // unlike errorGettingLocationSharing.
                        _locationSharingUiState.update { currentState ->
                            currentState.copy(
                                error = true
                            )
                        }

                        delay(1000)

                        errorGettingLocationSharing.value = false

                        error.close()

                    }
                }

                locationSharingLoadingIndicator.value = false
                _locationSharingUiState.update { currentState ->
                    currentState.copy(
                        loading = false
                    )
                }

            } catch (e: Exception) {
                Log.d("Logging", "Error getting location preferences", e);
                locationSharingLoadingIndicator.value = false
                _locationSharingUiState.update { currentState ->
                    currentState.copy(
                        loading = false
                    )
                }
            }

        }
    }

    /**
     * Loads pending location requests into locationRequestsData. On a server error only a log
     * entry is written. The loading flag stays up through the one-second wait and is the only sign
     * the UI gets.
     */
    fun getLocationRequests() {
        viewModelScope.launch {
            try {
                _loadingLocationRequests.value = true

                val userData = database.loopDao().getUserData() as LoggedInUserResponse?;
                val authToken: String = "Bearer " + userData?.token.toString()

                // fetch location request
                val locationRequests = loopApiService.getLocationRequests(authToken)

                if (locationRequests.isSuccessful) {
                    val response = locationRequests.body() as LocationRequestsModel?;
                    if (response != null) {
                        _successGettingLocationRequests.value = true
                        _locationRequestsData.value = response
                        Log.d("Location Requests", "Success getting location requests");
                        delay(1000)
                        _successGettingLocationRequests.value = false
                    }
                } else {
                    val errorBody = locationRequests.errorBody()
                    if (errorBody != null) {
                        Log.d("Location Requests", "Error getting location requests")
                        delay(1000)
                        errorBody.close()
                    }
                }

                _loadingLocationRequests.value = false


            } catch (e: Exception) {
                Log.d("Logging", "Error getting location requests", e)
                _loadingLocationRequests.value = false
            }
        }
    }

    /**
     * Answers one location request by id. Example: action true with lat "12.3" and lng "45.6"
     * sends status "approved" with those coordinates; false sends "disapproved". Loading is raised
     * before the try and lowered after it, so it drops on every outcome.
     */
    fun locationReqAction(reqId: String, action: Boolean, lat: String, lng: String) {
        viewModelScope.launch {
            _loadingLocationReqAction.value = true

            try {
                val params = hashMapOf(
                    "lat" to lat,
                    "lng" to lng,
                    "status" to if (action) "approved" else "disapproved"
                )

                Log.d("Location Request Action", "Params: $params")

                val token = (database.loopDao().getUserData())?.token?.toString()
                    ?: throw IllegalStateException("Token is null")
                // Make the API call to perform location request action
                val apiResponse = loopApiService.locationRequestAction(
                    "Bearer $token",
                    reqId,
                    params
                )

                if (apiResponse.isSuccessful) {
                    _successLocationReqAction.value = true
                    Log.d("Location Request Action", "Success location request action")
                    delay(1000L)
                    _successLocationReqAction.value = false
                } else {
                    // Handle API error
                    apiResponse.errorBody()?.let {
                        _errorLocationReqAction.value = true
                        Log.d(
                            "Location Request Action",
                            "Error location request action"
                        )
                        delay(1000L)
                        _errorLocationReqAction.value = false
                        it.close()
                    }
                }
            } catch (e: Exception) {
                Log.d("Location Request Action", "Error location request action", e)
            }
            _loadingLocationReqAction.value = false
        }

    }

    /**
     * Puts the text under the single "feedback" key and sends it. On success,
     * successSendingFeedback and feedbackToast stay up together for 1200 ms. Loading is lowered
     * after the try on every outcome.
     */
    fun sendFeedback(feedback: String) {
        viewModelScope.launch {
            feedbackFinal["feedback"] = feedback
            feedbackLoadingIndicator.value = true
            try {
                val token =
                    (database.loopDao().getUserData())?.token.toString()
                val response = loopApiService.sendFeedback(
                    "Bearer $token",
                    feedbackFinal
                )
                if (response.isSuccessful) {
                    successSendingFeedback.value = true
                    feedbackToast.value = true
                    delay(1200)
                    feedbackToast.value = false
                    successSendingFeedback.value = false
                } else {
                    response.errorBody()?.let {
                        errorSendingFeedback.value = true
                        errorFeedbackText.value = it.toString()
                        delay(1000)
                        errorSendingFeedback.value = false
                        it.close()
                    }
                }
            } catch (e: Exception) {
                Log.d("Logging", "Error sending feedback", e)
            }
            feedbackLoadingIndicator.value = false
        }
    }

    /**
     * Sends the old, new and confirmation passwords as given, with no comparison of new and
     * confirm here. A missing token throws into the catch, and loading is lowered on every
     * outcome.
     */
    fun changePassword(oldPassword: String, newPassword: String, confirmPassword: String) {
        viewModelScope.launch {
            try {
                passwordInfo["old_password"] = oldPassword
                passwordInfo["new_password"] = newPassword
                passwordInfo["confirm_password"] = confirmPassword
                _changePasswordLoading.value = true

                val response = database.loopDao().getUserData()
                val token = response?.token ?: throw Exception("Token is null")

                val changePassword = loopApiService.changePassword("Bearer $token", passwordInfo)
                if (changePassword.isSuccessful) {
                    _successChangingPassword.value = true
                    delay(1200)
                    _successChangingPassword.value = false
                } else {
                    val errorBody = changePassword.errorBody()
                    if (errorBody != null) {
                        _errorChangingPassword.value = true
                        errorPasswordText.value = errorBody.toString()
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


    /**
     * Replaces loopMembers with the server's list, then runs checkOwnerStatus on
     * loopMembers.value. After a server error that value is the earlier list or the empty
     * placeholder, so the owner check runs on that. loadingLoopMembers stays true until
     * checkOwnerStatus's coroutine lowers it.
     */
    fun getLoopMembersList() {
        viewModelScope.launch {
            try {
                loadingLoopMembers.value = true
                val response = database.loopDao().getUserData()
                val token = response?.token.toString()

                val loopMembersList = loopApiService.getAllLoopMembers("Bearer $token")
                if (loopMembersList.isSuccessful) {
                    val data = loopMembersList.body()
                    if (data != null) {
                        loopMembers.value = data
                        // A null currentUser gives the text "null" here, since toString is called
                        // on the nullable id.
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
     * Rebuilds loopOwnerList from members whose role reads "owner", and sets checkAdmin when the
     * current user id is among them. Example: members 3 (role "owner") and 8 (role "member") with
     * current user 3 give loopOwnerList ["3"] and checkAdmin true; with current user 8 checkAdmin
     * is false. A null argument leaves currentUserId unchanged and the owner list empty.
     */
    fun checkOwnerStatus(loopMembers: LoopMembersListResponse?) {
        viewModelScope.launch {
            loadingLoopMembers.value = true
            if (loopMembers != null) {
                _currentUserId.value = loopMembers.currentUser?.id.toString()
            }
            // Cleared first so owners from an earlier call do not count. checkAdmin is reset for
            // the same reason.
            loopOwnerList.clear()
            checkAdmin.value = false
            loopMembers?.userList?.let { userList ->
                userList.forEach { user ->
                    if (user.role.toString() == "owner") {
                        loopOwnerList.add(user.userId.toString())
                    }
                }
            }

            if (loopOwnerList.contains(currentUserId.value)) {
                checkAdmin.value = true
                loadingLoopMembers.value = false
            }

            loadingLoopMembers.value = false
        }
    }

    /**
     * Sends shared_location "yes" or "no". After either server answer it refreshes with
     * getSharedLocationData, so the screen reflects the server. An exception, including a missing
     * token, skips that refresh.
     */
    fun changeLocationSharingPreference(locationSwitch: Boolean) {
        viewModelScope.launch {
            try {
                loadingLocationPrefSwitch.value = true
                locationPrefData["shared_location"] = if (locationSwitch) {
                    "yes"
                } else {
                    "no"
                }

                val data = database.loopDao().getUserData()?.token ?: throw IllegalStateException(
                    "Token is null"
                )

                val settingLocationResponse =
                    loopApiService.updateShareLocationPreference(
                        "Bearer $data",
                        locationPrefData
                    )
                if (settingLocationResponse.isSuccessful) {
                    successSettingLocationPref.value = true
                } else {
                    val errorLogoutVal = settingLocationResponse.errorBody()
                    if (errorLogoutVal != null) {
                        errorSettingLocationPref.value = true
                        errorSettingLocationPrefText.value = errorLogoutVal.toString()
                        // The error flag is held for 500 ms here, shorter than the one-second hold
                        // used by most other handlers.
                        delay(500)
                        errorSettingLocationPref.value = false
                        errorLogoutVal.close()
                    }
                }
                loadingLocationPrefSwitch.value = false
                getSharedLocationData()
            } catch (e: Exception) {
                Log.d("Logging", "Error switch location sharing preference", e)
                loadingLocationPrefSwitch.value = false
            }
        }
    }

    /**
     * Asks the server to end the session and, only on success, empties the local tables, including
     * the user row that holds the token. The success flag is raised before the deletes, so an
     * observer reacting to it can run while rows still exist.
     */
    fun logOut() {
        viewModelScope.launch {
            try {
                loadingLogout.value = true
                // The token goes through toString, so a missing row does not stop the logout
                // request from being sent.
                val data = database.loopDao().getUserData()?.token.toString()
                val logoutResponse = loopApiService.logout("Bearer $data")
                if (logoutResponse.isSuccessful) {
                    _successLogout.value = true

                    // The deletes run in order. If one throws, the rest are skipped and the catch
                    // only logs and lowers loading.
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

    /**
     * Toggles one id in the selection and recomputes the delete button. Example: tapping "3" adds
     * it and shows the button; tapping "3" again removes it, the list is empty and the button
     * hides. Because of the contains check, this method never adds the same id twice.
     */
    fun setSelectedMembersToDelete(memberId: String) {
        if (_selectedMembersToDelete.contains(memberId)) {
            _selectedMembersToDelete.remove(memberId)
            showDeleteButton()
        } else {
            _selectedMembersToDelete.add(memberId)
            showDeleteButton()
        }
    }

    /**
     * Read-only view of the same snapshot list, so Compose readers recompose when the selection
     * changes.
     */
    val selectedMembersToDelete: List<String> get() = _selectedMembersToDelete

    private fun showDeleteButton() {
        _showDeleteButton.value = _selectedMembersToDelete.size > 0
    }

    /**
     * Hides the button without touching the selection, so the next toggle recomputes it from
     * whatever is still selected.
     */
    fun hideDeleteMembersButton() {
        _showDeleteButton.value = false
    }

    /**
     * Hides the button before emptying the list, leaving no moment where the button shows over an
     * empty selection.
     */
    fun clearSelectedMembersToDelete() {
        hideDeleteMembersButton()
        _selectedMembersToDelete.clear()
    }

// Used for deleting loop members
    fun deleteLoopMembers(){
        // Sends every selected id as a list of Ints under user_ids. Example: selection ["3", "5"]
        // sends user_ids [3, 5]. A non-numeric id makes toInt throw, which, like a missing token,
        // lands in the catch and clears the selection.
        viewModelScope.launch {
            try {
                _loadingDeleteMembers.value = true

                //Fetch the token for user
                val token = database.loopDao().getUserData()?.token
                val bearerToken = token?.toString() ?: throw IllegalStateException("Token is null")

                val ids: List<Int> = _selectedMembersToDelete.map { it.toInt() }
                // The map persists between calls, but this key is replaced each time, so only the
                // current selection is sent.
                deleteMembersData["user_ids"] = ids

                val response = loopApiService.deleteLoopMembers(
                    "Bearer $bearerToken",deleteMembersData)

                if (response.isSuccessful) {
                    _successDeletingMembers.value = true
                    // The selection is cleared 2000 ms after success, against 500 ms after a
                    // server error and at once after an exception.
                    delay(2000)
                    // Clear members to delete
                    clearSelectedMembersToDelete()
                    _successDeletingMembers.value = false
                } else {
                    val responseErrorBody = response.errorBody()
                    if (responseErrorBody != null) {
                        _errorDeletingMembers.value = true
                        errorDeletingMembersText.value = responseErrorBody.toString()

                        delay(500)
                        clearSelectedMembersToDelete()
                        _errorDeletingMembers.value = false

                        responseErrorBody.close()
                    }
                }

                _loadingDeleteMembers.value = false
            } catch (e: Exception) {
                Log.d("Logging", "Error deleting loop members", e)
                clearSelectedMembersToDelete()
                _loadingDeleteMembers.value = false
            }
        }
    }

    //Used for deleting all account data
    fun deleteAccount(){
        // Asks the server to delete the account and, only on success, wipes the same local tables
        // as logOut. The success flag is up for one second while the deletes run, then falls.
        viewModelScope.launch{
            try{
                _loadingDeleteAccount.value = true

                //Get the token
                val userData = database.loopDao().getUserData()
                val token = userData?.token.toString()

                val response = loopApiService.deleteAccount("Bearer $token")
                if(response.isSuccessful){
                    _successDeleteAccount.value = true

                    //Delete all data from the tables
                    database.loopDao().deleteAllLoops()
                    database.loopDao().deleteAllLoopMembers()
                    database.loopDao().deleteUserData()
                    database.loopDao().deleteUserPremiumData()
                    database.loopDao().deleteUserDataMutable()
                    database.loopDao().deleteAppOpenNumber()
                    database.loopDao().deleteNannyTimerData()
                    database.loopDao().deleteAllLoopMembersV2()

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
                _loadingDeleteAccount.value = false
            }
        }
    }

//Used for privacy policy webview popup from settings composable
    fun setPrivacyViewPopup(){
        // Each call flips the flag, so opening and closing use the same method. Two quick calls
        // leave it where it started.
        _privacyWebViewPopup.value = !_privacyWebViewPopup.value
    }

    //Used for toggling the terms webview popup
    fun setTermsWebViewPopup(){
        // Flips the terms popup flag the same way the privacy popup is toggled.
        _termsWebViewPopup.value = !_termsWebViewPopup.value
    }

    //Used for setting the boolean to true/false to either show a popup on how to add loop or not
    fun setFABDialog(){
        // Flips the flag, so each call alternates between showing and hiding the dialog.
        _showFABDialog.value = !_showFABDialog.value
    }

    //Used for toggling the state of the dynamic theme and set it in the table
    fun toggleDynamicThemeState(value: Boolean){
        // The flow changes at once, so the theme switches without waiting for the database write
        // launched next.
        _dynamicTheme.value = value

        viewModelScope.launch {
            database.loopDao().saveDynamicThemeState(
                DynamicThemeEntity(1, value)
            )
        }

    }

    //Used for getting the state of the dynamic theme from the database
    fun getDynamicThemeState(){
        viewModelScope.launch {
            // With no stored row, _dynamicTheme keeps its current value, which is false unless
            // toggleDynamicThemeState has already run.
            val result = database.loopDao().getDynamicThemeState()
            result?.let{
                _dynamicTheme.value = it.dynamicThemeState
            }
        }
    }
}
