package com.alnevex.loop.viewmodels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alnevex.loop.data.AdminStatusCustomData
import com.alnevex.loop.data.AdminStatusUiState
import com.alnevex.loop.data.responsemodels.AdminStatusResponse
import com.alnevex.loop.data.responsemodels.LocationSharingDataModel
import com.alnevex.loop.data.responsemodels.LocationSharingUiState
import com.alnevex.loop.data.responsemodels.LoopMembersListResponse
import com.alnevex.loop.data.responsemodels.SmartNotificationData
import com.alnevex.loop.data.responsemodels.SuccessLocationSharing
import com.alnevex.loop.data.responsemodels.responseModelsV2.LocationRequestsModel
import com.alnevex.loop.network.repository.LoopApiService
import com.alnevex.loop.room.LoopDatabase
import com.alnevex.loop.uiStates.SmartNotificationUiState
import java.util.HashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

// State for the settings screen: user data, admin, notification, location, feedback,
// password, member and account state.
class SettingsViewModel() : ViewModel() {

    /**
     * Public, unlike the other fields, so code outside this class can assign it. Like every
     * lateinit field here, reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var database: LoopDatabase

    /**
     * The empty constructor lets the default ViewModelProvider factory create this class.
     * Dependencies such as this one are therefore not constructor-injected and must be assigned
     * before any call that reads them.
     */
    private lateinit var loopApiService: LoopApiService

    /**
     * Fields come in pairs. The underscore-prefixed MutableStateFlow is the writable side, and the
     * unprefixed StateFlow is meant to hold a read-only view of it. Both need assigning, because
     * each lateinit field is checked on its own. A MutableStateFlow cannot exist without an
     * initial value, so every one here needs an explicit starting value when it is created.
     */
    private lateinit var _currentUserId: MutableStateFlow<String>
    private lateinit var currentUserId: StateFlow<String>

    private lateinit var _userName: MutableStateFlow<String>
    private lateinit var userName: StateFlow<String>

    private lateinit var _userPhotoUrl: MutableStateFlow<String>
    private lateinit var userPhotoUrl: StateFlow<String>

    private lateinit var userEmail: MutableStateFlow<String>

    private lateinit var userPhone: MutableStateFlow<String>

    /**
     * MutableState fields are Compose snapshot state. Reading one inside a composable subscribes
     * that composable to recomposition. A StateFlow must instead be collected, for example through
     * collectAsState, before the UI reacts.
     */
    private lateinit var mailLoading: MutableState<Boolean>

    private lateinit var email: MutableState<String>

    private lateinit var _phoneLoading: MutableStateFlow<Boolean>
    private lateinit var phoneLoading: StateFlow<Boolean>

    private lateinit var phoneNumber: MutableState<String>

    // Admin State Data Section
    // Stuff for displaying admin status
    private lateinit var adminStatusLoadingIndicator: MutableState<Boolean>
    private lateinit var isSuccessGettingAdminStatus: MutableState<Boolean>
    private lateinit var adminStatusDataToDisplay: MutableState<AdminStatusResponse>
    private lateinit var errorAdminStatus: MutableState<Boolean>
    private lateinit var errorAdminStatusText: MutableState<String>

    /**
     * A SnapshotStateList notifies Compose when items are added or removed. Replacing the list
     * instance instead of mutating it drops observers that still hold the old instance.
     */
    private lateinit var adminStatusDataCustom: SnapshotStateList<AdminStatusCustomData>

    private lateinit var _loadingAdminStatusByMembers: MutableStateFlow<Boolean>
    private lateinit var loadingAdminStatusByMembers: StateFlow<Boolean>

    private lateinit var _isCurrentUserOwner: MutableStateFlow<Boolean>
    private lateinit var isCurrentUserOwner: StateFlow<Boolean>

    /**
     * StateFlow skips a value equal to the current one. If a Boolean flag like this is left true,
     * setting it to true again emits nothing, so a flag must be reset to false before it can
     * signal a second success or error.
     */
    private lateinit var _successGettingAdminStatus: MutableStateFlow<Boolean>
    private lateinit var successGettingAdminStatus: StateFlow<Boolean>

    private lateinit var _errorGettingAdminStatus: MutableStateFlow<Boolean>
    private lateinit var errorGettingAdminStatus: StateFlow<Boolean>

    // Admin Stuff
    private lateinit var _adminStatusUiState: MutableStateFlow<AdminStatusUiState>
    private lateinit var adminStatusUiState: StateFlow<AdminStatusUiState>



    private lateinit var _loadingCustomAdminData: MutableStateFlow<Boolean>
    private lateinit var loadingCustomAdminData: StateFlow<Boolean>

    private lateinit var _isCurrentUserAdmin: MutableStateFlow<Boolean>
    private lateinit var isCurrentUserAdmin: StateFlow<Boolean>

    // Section for changing admin status
    private lateinit var _changeAdminStatusLoading: MutableStateFlow<Boolean>
    private lateinit var changeAdminStatusLoading: StateFlow<Boolean>

    private lateinit var _changeAdminStatusSuccess: MutableStateFlow<Boolean>
    private lateinit var changeAdminStatusSuccess: StateFlow<Boolean>

    private lateinit var _changeAdminStatusError: MutableStateFlow<Boolean>
    private lateinit var changeAdminStatusError: StateFlow<Boolean>

    private lateinit var changeAdminStatusErrorText: MutableState<String>

    /**
     * Values are typed Any, unlike the String-only maps elsewhere in this class, so non-string
     * entries such as lists or booleans can be put here.
     */
    private lateinit var updateAdminStatusData: HashMap<String, Any>


    // Smart Notification State Data
    private lateinit var _smartNotificationLoading: MutableStateFlow<Boolean>
    private lateinit var smartNotificationLoading: StateFlow<Boolean>
    private lateinit var _successGettingSmartNotifications: MutableStateFlow<Boolean>
    private lateinit var successGettingSmartNotifications: StateFlow<Boolean>
    private lateinit var _smartNotificationData: MutableStateFlow<SmartNotificationData>
    private lateinit var smartNotificationData: StateFlow<SmartNotificationData>
    private lateinit var _errorNotificationPreference: MutableStateFlow<Boolean>
    private lateinit var errorNotificationPreference: StateFlow<Boolean>
    private lateinit var errorNotificationText: MutableState<String>

    // Smart Notifications State
    private lateinit var _smartNotificationsUiState: MutableStateFlow<SmartNotificationUiState>
    private lateinit var smartNotificationsUiState: StateFlow<SmartNotificationUiState>

    /**
     * Nullable with a null default rather than lateinit, as is locationSharingPreferences. Readers
     * therefore see null until data arrives instead of an exception, and must handle that case.
     */
    private var currentUserData: SuccessLocationSharing? = null
    private lateinit var batteryNotificationUpdateLoading: MutableState<Boolean>
    private lateinit var batteryNotificationUpdateSuccess: MutableState<Boolean>
    private lateinit var batteryNotificationUpdateError: MutableState<Boolean>
    private lateinit var batteryNotificationUpdateErrorText: MutableState<String>
    private lateinit var userIdForBatteryNotificationUpdate: MutableState<String>
    private lateinit var batteryNotificationEnable: MutableState<Boolean>
    /**
     * Typed HashMap<String, String>, so any number or flag put here has to be turned into a string
     * first.
     */
    private lateinit var batteryNotificationData: HashMap<String, String>

    private lateinit var driveNotificationData: HashMap<String, String>

    // Drive Notification States
    private lateinit var driveNotificationUpdateLoading: MutableState<Boolean>
    private lateinit var driveNotificationUpdateSuccess: MutableState<Boolean>
    private lateinit var driveNotificationUpdateError: MutableState<Boolean>
    private lateinit var driveNotificationUpdateErrorText: MutableState<String>

    // Place In notification States
    private lateinit var placeNotificationData: HashMap<String, String>
    private lateinit var placeNotificationUpdateLoading: MutableState<Boolean>
    private lateinit var placeNotificationUpdateSuccess: MutableState<Boolean>
    private lateinit var placeNotificationUpdateError: MutableState<Boolean>
    private lateinit var placeNotificationUpdateErrorText: MutableState<String>


    // Phone Update State Data
    private lateinit var _successUpdatingPhone: MutableStateFlow<Boolean>
    private lateinit var successUpdatingPhone: StateFlow<Boolean>
    private lateinit var _errorUpdatingPhone: MutableStateFlow<Boolean>
    private lateinit var errorUpdatingPhone: StateFlow<Boolean>
    private lateinit var errorPhoneUpdateText: MutableState<String>
    private lateinit var newPhoneData: HashMap<String, String>
    private lateinit var newMail: MutableState<String>
    private lateinit var newMailData: HashMap<String, String>

    // Mail Update State Data
    private lateinit var _successUpdatingMail: MutableStateFlow<Boolean>
    private lateinit var successUpdatingMail: StateFlow<Boolean>
    private lateinit var _errorUpdatingMail: MutableStateFlow<Boolean>
    private lateinit var errorUpdatingMail: StateFlow<Boolean>
    private lateinit var errorMailUpdateText: MutableState<String>
    /**
     * This is LiveData, unlike the surrounding StateFlow and MutableState fields, so observers
     * need a LifecycleOwner. Without one it has to be watched through observeForever and removed
     * by hand.
     */
    private lateinit var mailUpdateRequestLiveData: MutableLiveData<Boolean>

    // Location Sharing Data
    private var locationSharingPreferences: LocationSharingDataModel? = null

    private lateinit var locationSharingLoadingIndicator: MutableState<Boolean>
    private lateinit var successUpdatingLocationSharingPreference: MutableState<Boolean>
    private lateinit var errorGettingLocationSharing: MutableState<Boolean>
    private lateinit var errorGettingLocationSharingText: MutableState<String>
    /**
     * A plain MutableState<Boolean>. Writing the same value again does not trigger recomposition,
     * because the default equality policy treats it as unchanged.
     */
    private lateinit var currentUserLocationPref: MutableState<Boolean>

    // Location Sharing States
    private lateinit var _locationSharingUiState: MutableStateFlow<LocationSharingUiState>
    private lateinit var locationSharingUiState: StateFlow<LocationSharingUiState>

    // Location Sharing Request Data
    private lateinit var _loadingLocationRequests: MutableStateFlow<Boolean>
    private lateinit var loadingLocationRequests: StateFlow<Boolean>

    private lateinit var _successGettingLocationRequests: MutableStateFlow<Boolean>
    private lateinit var successGettingLocationRequests: StateFlow<Boolean>

    private lateinit var _locationRequestsData: MutableStateFlow<LocationRequestsModel>
    private lateinit var locationRequestsData: StateFlow<LocationRequestsModel>

    private lateinit var _loadingLocationReqAction: MutableStateFlow<Boolean>
    private lateinit var loadingLocationReqAction: StateFlow<Boolean>

    private lateinit var _successLocationReqAction: MutableStateFlow<Boolean>
    private lateinit var successLocationReqAction: StateFlow<Boolean>

    private lateinit var _errorLocationReqAction: MutableStateFlow<Boolean>
    private lateinit var errorLocationReqAction: StateFlow<Boolean>

    // Feedback Data
    private lateinit var userFeedback: MutableState<String>
    private lateinit var feedbackFinal: HashMap<String, String>

    private lateinit var feedbackLoadingIndicator: MutableState<Boolean>
    private lateinit var successSendingFeedback: MutableState<Boolean>
    private lateinit var errorSendingFeedback: MutableState<Boolean>
    private lateinit var errorFeedbackText: MutableState<String>
    private lateinit var feedbackToast: MutableState<Boolean>

    // For Changing Password
    private lateinit var _changePasswordLoading: MutableStateFlow<Boolean>
    private lateinit var changePasswordLoading: StateFlow<Boolean>

    private lateinit var oldPassword: MutableState<String>

    private lateinit var newPassword: MutableState<String>

    private lateinit var confirmPassword: MutableState<String>

    private lateinit var passwordInfo: HashMap<String, String>

    private lateinit var _successChangingPassword: MutableStateFlow<Boolean>
    private lateinit var successChangingPassword: StateFlow<Boolean>

    private lateinit var _errorChangingPassword: MutableStateFlow<Boolean>
    private lateinit var errorChangingPassword: StateFlow<Boolean>

    private lateinit var errorPasswordText: MutableState<String>

    private lateinit var loadingLoopMembers: MutableState<Boolean>
    /**
     * Holds one whole response object. Compose sees a change only when a new instance or an
     * unequal value is assigned, not when a field inside the current object changes.
     */
    private lateinit var loopMembers: MutableState<LoopMembersListResponse>
    private lateinit var errorGettingLoopMembers: MutableState<Boolean>
    private lateinit var errorGettingMembersText: MutableState<String>

    // For checking of the current user is admin or not.
    private lateinit var checkAdmin: MutableState<Boolean>

    // For checking if current user is owner or not
    private lateinit var loopOwnerList: List<String>

    private lateinit var loadingLocationPrefSwitch: MutableState<Boolean>
    private lateinit var successSettingLocationPref: MutableState<Boolean>
    private lateinit var errorSettingLocationPref: MutableState<Boolean>
    private lateinit var errorSettingLocationPrefText: MutableState<String>

    // Location Pref Data Hash Map
    private lateinit var locationPrefData: HashMap<String, String>

    private lateinit var locationSwitch: MutableState<Boolean>


    // For Logout State
    private lateinit var loadingLogout: MutableState<Boolean>
    /**
     * The same conflation rule applies here. A second logout attempt after a success only signals
     * again if this flag was set back to false first.
     */
    private lateinit var _successLogout: MutableStateFlow<Boolean>
    private lateinit var successLogout: StateFlow<Boolean>
    private lateinit var _errorLogout: MutableStateFlow<Boolean>
    private lateinit var errorLogout: StateFlow<Boolean>
    private lateinit var errorLogoutText: MutableState<String>

    // Delete Member State Data
    private lateinit var _selectedMembersToDelete: SnapshotStateList<String>

    /**
     * Whether this is true is meant to track whether _selectedMembersToDelete is empty. The two
     * are separate fields, so nothing in this class keeps them in step automatically.
     */
    private lateinit var _showDeleteButton: MutableStateFlow<Boolean>
    private lateinit var showDeleteButton: StateFlow<Boolean>

    private lateinit var _successDeletingMembers: MutableStateFlow<Boolean>
    private lateinit var successDeletingMembers: StateFlow<Boolean>

    private lateinit var _errorDeletingMembers: MutableStateFlow<Boolean>
    private lateinit var errorDeletingMembers: StateFlow<Boolean>

    private lateinit var errorDeletingMembersText: MutableState<String>

    private lateinit var _loadingDeleteMembers: MutableStateFlow<Boolean>
    private lateinit var loadingDeleteMembers: StateFlow<Boolean>

    /**
     * Values are typed Any for the same reason as updateAdminStatusData: this map can hold a list
     * of ids as well as strings.
     */
    private lateinit var deleteMembersData: HashMap<String, Any>

    // Delete Account Data
    private lateinit var _loadingDeleteAccount: MutableStateFlow<Boolean>
    private lateinit var loadingDeleteAccount: StateFlow<Boolean>

    private lateinit var _successDeleteAccount: MutableStateFlow<Boolean>
    private lateinit var successDeleteAccount: StateFlow<Boolean>

    private lateinit var _errorDeleteAccount: MutableStateFlow<Boolean>
    private lateinit var errorDeleteAccount: StateFlow<Boolean>

    private lateinit var errorDeleteAccountText: MutableState<String>

    private lateinit var _privacyWebViewPopup: MutableStateFlow<Boolean>
    private lateinit var privacyWebViewPopup: StateFlow<Boolean>

    private lateinit var _termsWebViewPopup: MutableStateFlow<Boolean>
    private lateinit var termsWebViewPopup: StateFlow<Boolean>

    private lateinit var _showFABDialog: MutableStateFlow<Boolean>
    private lateinit var showFABDialog: StateFlow<Boolean>

    /**
     * As a Boolean StateFlow, collectors receive its current value as soon as they start
     * collecting, so the theme can be applied on first composition without waiting for a change.
     */
    private lateinit var _dynamicTheme: MutableStateFlow<Boolean>
    private lateinit var dynamicTheme: StateFlow<Boolean>
}
