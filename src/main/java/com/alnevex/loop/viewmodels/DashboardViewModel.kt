/*
 * Holds the dashboard screen's state and connects it to the local database, the loop API and
 * reverse geocoding. Most screen data lives in one DashboardUiState flow, and a few popup and
 * Health Connect flags live in separate boolean flows. A member refresh reads the stored token and
 * fetches the loop members. Baby members are turned into formatted summary rows, and the other
 * members are geocoded and added one at a time. Success and error flags are raised and then
 * cleared after 1200 ms, so the UI shows a brief message. Work runs in viewModelScope, so it stops
 * when the ViewModel is cleared, except for the non-cancellable app-open write.
 */
package com.alnevex.loop.viewmodels

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import com.alnevex.loop.data.AppOpenNumber
import com.alnevex.loop.data.BabyMemberDataModel
import com.alnevex.loop.data.responsemodels.responseModelsV2.LoopMemberV2
import com.alnevex.loop.firebase.CrashlyticsManager
import com.alnevex.loop.location.ReverseGeocodingRepository
import com.alnevex.loop.network.repository.LoopApiService
import com.alnevex.loop.room.LoopDatabase
import com.alnevex.loop.uiStates.DashboardUiState
import com.alnevex.loop.utility.DashboardUtils
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DashboardViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    internal val database: LoopDatabase,
    internal val loopApiService: LoopApiService,
    private val reverseGeocodingRepository: ReverseGeocodingRepository,
) : ViewModel() {

    /**
     * Every DashboardUiState change goes through update with copy, so only the named fields
     * change. It is internal so other code in the module can update it, while screens read the
     * read-only dashboardUiState below.
     */
    internal val _dashboardUiState = MutableStateFlow(DashboardUiState())
    val dashboardUiState: StateFlow<DashboardUiState> = _dashboardUiState.asStateFlow()

    /**
     * These popup and permission flags are plain booleans outside DashboardUiState, so setting one
     * never touches the main state. Each stays set until its setter is called again.
     */
    private val _showHealthConnectInstallPopup = MutableStateFlow(false)
    val showHealthConnectInstallPopup = _showHealthConnectInstallPopup.asStateFlow()

    private val _healthConnectPermission = MutableStateFlow(false)
    val healthConnectPermission = _healthConnectPermission.asStateFlow()

    private val _triggerHealthConnect = MutableStateFlow(false)
    val triggerHealthConnect = _triggerHealthConnect.asStateFlow()

    private val _showUpgradePopup = MutableStateFlow(false)
    val showUpgradePopup = _showUpgradePopup.asStateFlow()

    private val _healthPermissionFailed = MutableStateFlow(false)
    val healthPermissionFailed = _healthPermissionFailed.asStateFlow()

    /**
     * Each missing part of the stored user is replaced by its own placeholder text before it is
     * passed on. For example, a user with no team still reports its real id and name.
     */
    fun setCrashlyticsUser() {
        viewModelScope.launch {
            val data = database.loopDao().getUserData()
            val userID = data?.userDataLoggedIn?.id ?: "Unknown_USER_ID"
            val loopID =
                if (data?.userDataLoggedIn?.team?.teamId != null) data.userDataLoggedIn?.team?.teamId else "Unknown_LOOP_ID"
            val name = data?.userDataLoggedIn?.name ?: "Unknown_NAME"

            CrashlyticsManager.getInstance().setUserInfo(userID.toString(), loopID.toString(), name)
        }
    }

    /**
     * Every property is set as a custom key first, and only then is the event name written to the
     * log. The event name itself is never stored as a key.
     */
    fun logCustomEvent(eventName: String, properties: Map<String, Any>) {
        CrashlyticsManager.getInstance().setCustomKeys(properties)
        CrashlyticsManager.getInstance().log("Custom event: $eventName")
    }

    fun showPlayServicesToast(value: Boolean) {
        _dashboardUiState.update { it.copy(playServicesToast = value) }
    }

    fun showHealthConnectInstallPopup(value: Boolean) {
        _showHealthConnectInstallPopup.value = value
    }

    fun showHealthConnectPermissionDialog(value: Boolean) {
        _healthConnectPermission.value = value
    }

    fun triggerHealthConnect(value: Boolean) {
        _triggerHealthConnect.value = value
    }

    fun closeUpgradePopup() {
        _showUpgradePopup.value = false
    }

    /**
     * Example: with no stored row the count becomes 0, then 1, 2 and 3 on later opens. The open
     * that reads 3 shows the popup and stores 0, so the popup appears on every fourth open after
     * the first recorded one.
     */
    fun updateAppOpenNumber() {
        viewModelScope.launch {
            val currentNumber = getAppOpenNumber(database)
            // After the third open the counter starts over and the upgrade popup is shown
            val nextNumber = when (currentNumber) {
                null -> 0
                3 -> {
                    _showUpgradePopup.value = true
                    0
                }

                else -> {
                    currentNumber + 1
                }
            }
            // The first delay can be cancelled, so clearing the ViewModel here means nothing is
            // written. Once inside NonCancellable, both the delete and the save finish, so the old
            // row is never left deleted without its replacement.
            delay(1200)
            withContext(NonCancellable) {
                database.loopDao().deleteAppOpenNumber()
                delay(1200)
                database.loopDao().saveAppOpenNumber(AppOpenNumber(appOpenNumber = nextNumber))
            }
        }
    }

    /**
     * updateAppOpenNumber treats a null result as no count stored yet.
     */
    private suspend fun getAppOpenNumber(database: LoopDatabase): Int? {
        val value = database.loopDao().getAppOpenNumber()
        return value
    }

    fun setSosSheetStatus(status: Boolean) {
        _dashboardUiState.update { it.copy(showSosSheet = status) }
    }

    fun setSelectedChip(value: Boolean) {
        _dashboardUiState.update { it.copy(isMembersSelected = value) }
    }

    fun getCurrentMemberID() {
        viewModelScope.launch {
            // The database read runs inside the update lambda. If another update lands between the
            // read and the write, the lambda runs again and reads again. A missing user gives the
            // text "null" as the id.
            _dashboardUiState.update {
                val data = database.loopDao().getUserData()
                it.copy(currentUserId = data?.userDataLoggedIn?.id.toString())
            }
        }
    }

    fun isMembersDataLoaded(): Boolean {
        // Baby members are never geocoded, so a loop with only baby members still reports false
        // here.
        return _dashboardUiState.value.membersGeocodedDataState.geocodedUserData.isNotEmpty()
    }

    fun getMembersDataV2geocoded() {
        viewModelScope.launch {
            try {
                _dashboardUiState.update { it.copy(loadingMembersV2 = true) }
                val data = database.loopDao().getUserData()
                // With no stored user this becomes the text "null", and the request is still sent
                // with it.
                val token = data?.token.toString()

                val response = loopApiService.getLoopMembersV2(
                    token = "Bearer $token"
                )

                if (response.isSuccessful) {
                    val responseData = response.body()
                    if (responseData != null) {
                        _dashboardUiState.update {
                            it.copy(
                                successGettingMembers = true,
                                loopMembersV2 = responseData.successMembersV2
                            )
                        }

                        // This launches its own coroutine and returns at once, so the baby rows
                        // fill in alongside the geocoding below rather than after it.
                        isolateBabyMembersV2(responseData.successMembersV2)

                        // Only these members are geocoded. Baby members go only to the baby
                        // summary rows.
                        val nonBabyMembers =
                            responseData.successMembersV2.filterNot { it.userType == "baby" }
                        // onCompletion sits before catch, so loading is cleared on both success
                        // and failure, and catch then records the error instead of letting it
                        // reach the outer try. Each emission is one member, appended to the list
                        // that onGeocodingStart emptied.
                        reverseGeocodingRepository.getGeocodedMembers(
                            nonBabyMembers
                        )
                            .onStart { onGeocodingStart() }
                            .onCompletion { onGeocodingComplete() }
                            .catch { exception -> onGeocodingError(exception) }
                            .collect { geocodedMember -> onGeocodedResult(geocodedMember) }

                        // This runs after every geocoded member has been collected. The success
                        // flag then stays true for 1200 ms, so the UI can show it before it is
                        // cleared.
                        _dashboardUiState.update { it.copy(loadingMembersV2 = false) }
                        delay(1200)
                        _dashboardUiState.update { it.copy(successGettingMembers = false) }
                    }
                } else {
                    // If the error body is null, no error flag is shown. Only the loading flag is
                    // cleared, at the end of the try.
                    val errorBody = response.errorBody()
                    if (errorBody != null) {
                        val errorMessage = errorBody.serverMessage()
                        _dashboardUiState.update {
                            it.copy(
                                errorGettingMembers = true,
                                errorGettingMembersText = errorMessage
                            )
                        }
                        delay(1200)
                        _dashboardUiState.update { it.copy(errorGettingMembers = false) }
                        // The body is closed only after the error message has been shown and
                        // cleared.
                        errorBody.close()
                    }
                }
                // This also clears loading when the call succeeds with a null body or fails
                // without an error body, since neither branch clears it then.
                _dashboardUiState.update { it.copy(loadingMembersV2 = false) }

            } catch (e: Exception) {
                // Any exception, such as a network failure, is logged. The success and error flags
                // keep whatever values they had when it was thrown.
                Log.d("Logging", "Error getting loop members(v2) data", e)
                _dashboardUiState.update { it.copy(loadingMembersV2 = false) }
            }
        }
    }

    private fun isolateBabyMembersV2(memberV2: List<LoopMemberV2>) {
        viewModelScope.launch {
            // Both baby lists are emptied first, so a repeated refresh does not append onto the
            // previous rows.
            _dashboardUiState.update { it.copy(babyMembersV2 = emptyList(), babyDataFinal = emptyList()) }
            memberV2.forEach { v2Member ->
                if (v2Member.userType == "baby") {

                    val napDuration =
                        DashboardUtils.secondsToDuration(v2Member.babyData?.lastNapTime?.toLong())

                    val napTimestamp = DashboardUtils.convertBabyTimeStamp(
                        v2Member.babyData?.lastNapTimeStart?.toDouble()
                    )
                    // If the duration is "NA", the whole field is "NA". Otherwise it reads
                    // "<duration> at <timestamp>".
                    val lastNapTime =
                        if (napDuration == "NA") "NA" else "$napDuration at $napTimestamp"

                    val oZ = DashboardUtils.convertMlToOz(
                        v2Member.babyData?.lastFedQuantity?.toDouble()
                    )

                    // A null quantity prints as "null" and becomes "NA". Otherwise the text holds
                    // the raw ml value followed by the ounce conversion.
                    val lastFedQuantity =
                        if (v2Member.babyData?.lastFedQuantity.toString() == "null") "NA" else "${v2Member.babyData?.lastFedQuantity} ml / $oZ oZ"
                    // Each baby is appended to the current list inside update, so rows keep the
                    // order of the API response.
                    _dashboardUiState.update {
                        it.copy(
                            babyDataFinal = it.babyDataFinal + BabyMemberDataModel(
                                id = v2Member.id.toString(),
                                name = v2Member.user?.name ?: "",
                                photoUrl = v2Member.user?.photoUrl.toString(),
                                babyAge = v2Member.babyData?.age.toString(),
                                ageDetails = DashboardUtils.convertBirthTimeToMonthAndWeek(
                                    v2Member.birthTime?.toDouble()
                                ),
                                lastFedTime = DashboardUtils.convertBabyTimeStamp(
                                    v2Member.babyData?.lastFedTime?.toDouble()
                                ),
                                lastFedQuantity = lastFedQuantity,
                                lastDiaperChangeTime = DashboardUtils.convertBabyTimeStamp(
                                    v2Member.babyData?.lastDiaperChangeTime?.toDouble()
                                ),
                                lastDiaperChangeType = v2Member.babyData?.lastDiaperChangeType?.toString()
                                    ?: "NA",
                                lastNapTime = lastNapTime
                            )
                        )
                    }
                }
            }
        }
    }


    /**
     * getCurrentMemberID launches its own coroutine, so nothing here waits for the id to be
     * stored. The 150 ms delay only spaces the two calls apart.
     */
    fun refreshDashboardMembersData() {
        viewModelScope.launch {
            getCurrentMemberID()
            delay(150)
            getMembersDataV2geocoded()
        }
    }

    fun activateSOS(userLocation: LatLng) {
        viewModelScope.launch {
            try {
                // The location goes in as two decimal strings under the keys "Latitude" and
                // "Longitude".
                val emergencyBody: HashMap<String, String> = HashMap<String, String>()
                _dashboardUiState.update { it.copy(loadingSos = true) }

                emergencyBody.put("Latitude", userLocation.latitude.toString())
                emergencyBody.put("Longitude", userLocation.longitude.toString())

                val data = database.loopDao().getUserData()
                val token = data?.token.toString()

                val response = loopApiService.activateEmergency(
                    token = "Bearer $token",
                    emergencyBody
                )

                if (response.isSuccessful) {
                    _dashboardUiState.update { it.copy(successGettingSos = true) }
                    delay(1200)
                    _dashboardUiState.update { it.copy(successGettingSos = false) }

                } else {
                    val errorBody = response.errorBody()
                    if (errorBody != null) {
                        val errorMessage = errorBody.serverMessage()
                        _dashboardUiState.update {
                            it.copy(
                                errorGettingSos = true,
                                errorGettingSosText = errorMessage
                            )
                        }
                        delay(1200)
                        errorBody.close()
                        _dashboardUiState.update { it.copy(errorGettingSos = false) }
                    }
                }
                // This runs only after the 1200 ms flag pulse, so loadingSos stays true while the
                // success or error message shows.
                _dashboardUiState.update { it.copy(loadingSos = false) }
            } catch (e: Exception) {
                Log.d("Logging", "Error sending SOS data", e)
                _dashboardUiState.update { it.copy(loadingSos = false) }
            }
        }
    }

    fun setLocationRequestDialog() {
        // Each call flips the dialog flag, so two calls in a row leave it where it started.
        _dashboardUiState.update { it.copy(showLocationRequestDialog = !it.showLocationRequestDialog) }
    }

    /**
     * The work runs in viewModelScope and stops if the ViewModel is cleared first.
     */
    fun sendLocationRequest(context: Context, userId: String) {
        viewModelScope.launch {
            runLocationRequest(userId)
        }
    }

    fun logScreenView(screenName: String) {
        viewModelScope.launch {
            logScreenViewAnalytics(screenName)
        }
    }

    fun logButtonClick(buttonName: String, screenName: String) {
        viewModelScope.launch {
            logButtonClickAnalytics(buttonName, screenName)
        }
    }

    /**
     * The flag is true only when no permission maps to false, and an empty map also counts as
     * granted. Every entry is logged afterwards.
     */
    fun setPermissionState(permissions: Map<String, Boolean>) {
        viewModelScope.launch {
            _dashboardUiState.update {
                it.copy(isPermissionGranted = !permissions.containsValue(
                    false
                )
                )
            }
            permissions.forEach { (t, u) ->
                Log.d("Permission", "$t $u")
            }
        }
    }

    fun setHealthPermissionsFailed(value: Boolean) {
        _healthPermissionFailed.value = value
    }
}
