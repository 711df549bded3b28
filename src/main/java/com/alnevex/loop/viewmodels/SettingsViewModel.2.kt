package com.alnevex.loop.viewmodels

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alnevex.loop.data.AdminStatusCustomData
import com.alnevex.loop.data.AdminStatusUiState
import com.alnevex.loop.data.Resource
import com.alnevex.loop.data.responsemodels.AdminStatusResponse
import com.alnevex.loop.data.responsemodels.LocationSharingUiState
import com.alnevex.loop.data.responsemodels.LoopMembersListResponse
import com.alnevex.loop.data.responsemodels.SmartNotificationData
import com.alnevex.loop.data.responsemodels.responseModelsV2.LocationRequestsModel
import com.alnevex.loop.network.repository.LoopApiService
import com.alnevex.loop.room.LoopDatabase
import com.alnevex.loop.uiStates.SmartNotificationUiState
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Settings screen state, injected through the constructor. As a ViewModel it outlives
 * configuration changes, so every field below keeps its value across rotation until the ViewModel
 * is cleared. Each MutableStateFlow is written only through its underscore name; the asStateFlow
 * view beside it is read-only.
 */
class SettingsViewModel @Inject constructor(
    val database: LoopDatabase,
    private val loopApiService: LoopApiService
) : ViewModel() {

    // for current user
    private val _currentUserId = MutableStateFlow("")
    /**
     * A StateFlow always holds a value, so collectors receive the empty string first, before any
     * user data is set.
     */
    val currentUserId = _currentUserId.asStateFlow()
    private val _userName = MutableStateFlow<String>("")
    val userName = _userName.asStateFlow()
    private val _userPhotoUrl = MutableStateFlow<String>("")
    val userPhotoUrl = _userPhotoUrl.asStateFlow()


    // for user details
    private val userEmail = MutableStateFlow<String>("")
    private val userPhone = MutableStateFlow<String>("")

    /**
     * Compose state read during composition makes the reader recompose when the value changes; a
     * plain Kotlin field here would not.
     */
    private val mailLoading = mutableStateOf(false)
    private val email = mutableStateOf("")
    private val _phoneLoading = MutableStateFlow(false)
    private val phoneLoading = _phoneLoading.asStateFlow()
    private val phoneNumber = mutableStateOf("")



    // ADMIN STATUS
    private var adminStatusLoadingIndicator = mutableStateOf(false)
    /**
     * These holders are var, but reassigning the holder does not notify anything reading the old
     * one; change its value instead.
     */
    private var isSuccessGettingAdminStatus = mutableStateOf(false)
    /**
     * Null until a response is stored, so readers must handle the empty case.
     */
    private var adminStatusDataToDisplay = mutableStateOf<AdminStatusResponse?>(null)
    private var errorAdminStatus = mutableStateOf(false)
    private var errorAdminStatusText = mutableStateOf("")

    // getting admin status in custom data class
    private val adminStatusDataCustom = mutableStateListOf<AdminStatusCustomData>()
    private val _loadingAdminStatusByMembers = MutableStateFlow(false)
    private val loadingAdminStatusByMembers = _loadingAdminStatusByMembers.asStateFlow()

    // special case : current user as owner
    private val _isCurrentUserOwner = MutableStateFlow(false)
    private val isCurrentUserOwner = _isCurrentUserOwner.asStateFlow()

    // admin status
    private val _successGettingAdminStatus = MutableStateFlow(false)
    private val successGettingAdminStatus = _successGettingAdminStatus.asStateFlow()

    private val _errorGettingAdminStatus = MutableStateFlow(false)
    private val errorGettingAdminStatus = _errorGettingAdminStatus.asStateFlow()

    private val _adminStatusUiState = MutableStateFlow(AdminStatusUiState())
    private val adminStatusUiState = _adminStatusUiState.asStateFlow()

    private val _loadingCustomAdminData = MutableStateFlow(false)
    private val loadingCustomAdminData = _loadingCustomAdminData.asStateFlow()

    // current user as admin
    private val _isCurrentUserAdmin = MutableStateFlow(false)
    private val isCurrentUserAdmin = _isCurrentUserAdmin.asStateFlow()

    // change admin status
    private val _changeAdminStatusLoading = MutableStateFlow(false)
    private val changeAdminStatusLoading = _changeAdminStatusLoading.asStateFlow()
    private val _changeAdminStatusSuccess = MutableStateFlow(false)
    private val changeAdminStatusSuccess = _changeAdminStatusSuccess.asStateFlow()
    private val _changeAdminStatusError = MutableStateFlow(false)
    private val changeAdminStatusError = _changeAdminStatusError.asStateFlow()
    private val changeAdminStatusErrorText = mutableStateOf("")
    /**
     * Values of mixed types are allowed here, unlike the String-only maps below. Because this is a
     * val field, entries stay between uses unless they are removed or overwritten.
     */
    private val updateAdminStatusData = HashMap<String, Any>()


    // Smart notifications
    private val _smartNotificationLoading = MutableStateFlow(false)
    private val smartNotificationLoading = _smartNotificationLoading.asStateFlow()
    private val _successGettingSmartNotifications = MutableStateFlow(false)
    private val successGettingSmartNotifications = _successGettingSmartNotifications.asStateFlow()
    private val _smartNotificationData = MutableStateFlow<SmartNotificationData?>(null)
    private val smartNotificationData = _smartNotificationData.asStateFlow()
    private val _errorNotificationPreference = MutableStateFlow(false)
    private val errorNotificationPreference = _errorNotificationPreference.asStateFlow()
    private var errorNotificationText = mutableStateOf("")

    private val _smartNotificationsUiState = MutableStateFlow(SmartNotificationUiState())
    private val smartNotificationsUiState = _smartNotificationsUiState.asStateFlow()

    // battery notifications
    private val batteryNotificationUpdateLoading = mutableStateOf(false)
    private val batteryNotificationUpdateSuccess = mutableStateOf(false)
    private val batteryNotificationUpdateError = mutableStateOf(false)
    private val batteryNotificationUpdateErrorText = mutableStateOf("")
    private val userIdForBatteryNotificationUpdate = mutableStateOf("")
    private val batteryNotificationEnable = mutableStateOf(false)
    /**
     * Keys put into this map remain for the ViewModel's life, so a later use sees them too unless
     * they are cleared or overwritten.
     */
    private val batteryNotificationData = HashMap<String, String>()


    // drive notifications
    private val driveNotificationData = HashMap<String, String>()
    private val driveNotificationUpdateLoading = mutableStateOf(false)
    private val driveNotificationUpdateSuccess = mutableStateOf(false)
    private val driveNotificationUpdateError = mutableStateOf(false)
    private val driveNotificationUpdateErrorText = mutableStateOf("")



    // place notifications
    private val placeNotificationData = HashMap<String, String>()
    private val placeNotificationUpdateLoading = mutableStateOf(false)
    private val placeNotificationUpdateSuccess = mutableStateOf(false)
    private val placeNotificationUpdateError = mutableStateOf(false)
    private val placeNotificationUpdateErrorText = mutableStateOf("")


    // for phone
    private val _successUpdatingPhone = MutableStateFlow(false)
    private val successUpdatingPhone = _successUpdatingPhone.asStateFlow()
    private val _errorUpdatingPhone = MutableStateFlow(false)
    private val errorUpdatingPhone = _errorUpdatingPhone.asStateFlow()
    private val errorPhoneUpdateText = mutableStateOf("")
    private val newPhoneData = hashMapOf<String, String>()

    // for mail
    private val newMail = mutableStateOf("")
    private val newMailData = HashMap<String, String>()
    private val _successUpdatingMail = MutableStateFlow(false)
    private val successUpdatingMail = _successUpdatingMail.asStateFlow()
    private val _errorUpdatingMail = MutableStateFlow(false)
    private val errorUpdatingMail = _errorUpdatingMail.asStateFlow()
    private val errorMailUpdateText = mutableStateOf("")
    /**
     * LiveData keeps the latest value and hands it to each new observer. Off the main thread it
     * must be updated with postValue, because setValue throws there.
     */
    private val mailUpdateRequestLiveData = MutableLiveData<Resource<String>>()


    // for location sharing
    private val locationSharingLoadingIndicator = mutableStateOf(true)
    private val successUpdatingLocationSharingPreference = mutableStateOf(false)
    private val errorGettingLocationSharing = mutableStateOf(false)
    private val errorGettingLocationSharingText = mutableStateOf("")
    private val currentUserLocationPref = mutableStateOf(false)
    private val _locationSharingUiState = MutableStateFlow(LocationSharingUiState())
    private val locationSharingUiState = _locationSharingUiState.asStateFlow()

    // location tracking request data
    private val _loadingLocationRequests = MutableStateFlow(false)
    private val loadingLocationRequests = _loadingLocationRequests.asStateFlow()
    private val _successGettingLocationRequests = MutableStateFlow(false)
    private val successGettingLocationRequests = _successGettingLocationRequests.asStateFlow()
    /**
     * Null until requests are loaded; the nullable type is what lets this flow start empty.
     */
    private val _locationRequestsData = MutableStateFlow<LocationRequestsModel?>(null)
    private val locationRequestsData = _locationRequestsData.asStateFlow()

    private val _loadingLocationReqAction = MutableStateFlow(false)
    private val loadingLocationReqAction = _loadingLocationReqAction.asStateFlow()
    private val _successLocationReqAction = MutableStateFlow(false)
    private val successLocationReqAction = _successLocationReqAction.asStateFlow()
    private val _errorLocationReqAction = MutableStateFlow(false)
    private val errorLocationReqAction = _errorLocationReqAction.asStateFlow()

    // user feedback variables
    private val userFeedback = mutableStateOf("")
    private val feedbackFinal = HashMap<String, String>()
    private val feedbackLoadingIndicator = mutableStateOf(false)
    private val successSendingFeedback = mutableStateOf(false)
    private val errorSendingFeedback = mutableStateOf(false)
    private val errorFeedbackText = mutableStateOf("")
    private val feedbackToast = mutableStateOf(false)

    // change user password
    private val _changePasswordLoading = MutableStateFlow(false)
    private val changePasswordLoading = _changePasswordLoading.asStateFlow()

    private val oldPassword = mutableStateOf("")
    private val newPassword = mutableStateOf("")
    private val confirmPassword = mutableStateOf("")
    private val passwordInfo = HashMap<String, String>()
    private val _successChangingPassword = MutableStateFlow(false)
    private val successChangingPassword = _successChangingPassword.asStateFlow()
    private val _errorChangingPassword = MutableStateFlow(false)
    private val errorChangingPassword = _errorChangingPassword.asStateFlow()
    private val errorPasswordText = mutableStateOf("")

    // get loop members(to delete them)
    private val loadingLoopMembers = mutableStateOf(false)
    private val loopMembers = mutableStateOf<LoopMembersListResponse?>(null)
    private val errorGettingLoopMembers = mutableStateOf(false)
    private val errorGettingMembersText = mutableStateOf("")
    private val checkAdmin = mutableStateOf(false)
    /**
     * A read-only List type held in a var, so it changes only by replacing the whole list, never
     * in place.
     */
    private var loopOwnerList: List<String> = ArrayList()

    // location preference switch
    private val loadingLocationPrefSwitch = mutableStateOf(false)
    private val successSettingLocationPref = mutableStateOf(false)
    private val errorSettingLocationPref = mutableStateOf(false)
    private val errorSettingLocationPrefText = mutableStateOf("")
    private val locationPrefData = HashMap<String, String>()
    private val locationSwitch = mutableStateOf(false)


    // logout variables
    private val loadingLogout = mutableStateOf(false)
    private val _successLogout = MutableStateFlow(false)
    private val successLogout = _successLogout.asStateFlow()
    private val _errorLogout = MutableStateFlow(false)
    private val errorLogout = _errorLogout.asStateFlow()
    private val errorLogoutText = mutableStateOf("")

    // delete one or more members
    private val _selectedMembersToDelete = mutableStateListOf<String>()
    private val _showDeleteButton = MutableStateFlow(false)
    private val showDeleteButton = _showDeleteButton.asStateFlow()
    private val _successDeletingMembers = MutableStateFlow(false)
    private val successDeletingMembers = _successDeletingMembers.asStateFlow()
    private val _errorDeletingMembers = MutableStateFlow(false)
    private val errorDeletingMembers = _errorDeletingMembers.asStateFlow()
    private val errorDeletingMembersText = mutableStateOf("")

    private val _loadingDeleteMembers = MutableStateFlow(false)
    private val loadingDeleteMembers = _loadingDeleteMembers.asStateFlow()

    private val deleteMembersData = HashMap<String, List<String>>()


    // delete account variables
    private val _loadingDeleteAccount = MutableStateFlow(false)
    private val loadingDeleteAccount = _loadingDeleteAccount.asStateFlow()
    private val _successDeleteAccount = MutableStateFlow(false)
    private val successDeleteAccount = _successDeleteAccount.asStateFlow()
    private val _errorDeleteAccount = MutableStateFlow(false)
    private val errorDeleteAccount = _errorDeleteAccount.asStateFlow()
    private val errorDeleteAccountText = mutableStateOf("")

    // webview
    private val _privacyWebViewPopup = MutableStateFlow(false)
    private val privacyWebViewPopup = _privacyWebViewPopup.asStateFlow()

    private val _termsWebViewPopup = MutableStateFlow(false)
    private val termsWebViewPopup = _termsWebViewPopup.asStateFlow()


    // For loop
    private val _showFABDialog = MutableStateFlow(false)
    private val showFABDialog = _showFABDialog.asStateFlow()

    // Dynamic colors
    private val _dynamicTheme = MutableStateFlow(false)
    private val dynamicTheme = _dynamicTheme.asStateFlow()


}
