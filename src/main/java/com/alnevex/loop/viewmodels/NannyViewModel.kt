/*
 * Holds the state and server calls behind the nanny screens: who owns the loop and who is a nanny,
 * a live time tracker, manual and logged hours, time requests and paid/unpaid totals. Each network
 * action launches a coroutine in viewModelScope, reads the stored user token through the Room DAO,
 * calls LoopApiService with a "Bearer" header, and pulses flows. A loading flag stays raised for
 * the whole call, and a success or error flag is raised for about a second and then lowered. The
 * timer methods share one stored NannyTimerModel row, and a local ticker derives elapsed seconds
 * from its start time. Plain setter-driven flows hold the selected nanny and the manual-time
 * picker state, and reset methods return them to defaults.
 */
package com.alnevex.loop.viewmodels

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnevex.loop.data.responsemodels.responseModelsV2.LoopMemberV2
import com.alnevex.loop.data.responsemodels.responseModelsV2.LoopMembersDataResponseV2
import com.alnevex.loop.data.responsemodels.responseModelsV2.LoopMembersV2Entity
import com.alnevex.loop.data.responsemodels.responseModelsV2.nannyResponses.NannyManualTimeRequestsModel
import com.alnevex.loop.data.responsemodels.responseModelsV2.nannyResponses.NannyPaidUnpaidResponse
import com.alnevex.loop.data.responsemodels.responseModelsV2.nannyResponses.NannyTimeLogModel
import com.alnevex.loop.data.responsemodels.responseModelsV2.nannyResponses.NannyTimerModel
import com.alnevex.loop.network.repository.LoopApiService
import com.alnevex.loop.room.LoopDatabase
import dagger.hilt.android.lifecycle.HiltViewModel
import timber.log.Timber
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Hilt supplies both dependencies. The DAO provides the token and the stored timer row, and the
 * API service carries every server request.
 */
@HiltViewModel
class NannyViewModel @Inject constructor(
    private val database: LoopDatabase,
    private val apiService: LoopApiService
) : ViewModel() {
    /**
     * Read by addManualTime and markPaidNannyHours for the nanny's userId. It stays null until
     * setSelectedNannyData, and resetNannyProfileData or clearSelectedNanny empties it again.
     */
    private val _selectedNannyDetails = MutableStateFlow<LoopMembersV2Entity?>(null)
    val selectedNannyDetails = _selectedNannyDetails.asStateFlow()

    fun setSelectedNannyData(member: LoopMembersV2Entity) {
        _selectedNannyDetails.value = member
    }

    /**
     * Besides the open/close setters, getNannyStatus writes this flag: it is raised when the
     * current user is not the loop owner and lowered when they are.
     */
    private val _openErrorDialog = MutableStateFlow(false)
    val openErrorDialog = _openErrorDialog.asStateFlow()

    fun openErrorDialog(){
        _openErrorDialog.value = true
    }

    fun closeErrorDialog(){
        _openErrorDialog.value = false
    }

    /**
     * These three flags belong to getNannyStatus only. Success and error are short pulses, while
     * loading spans the whole call.
     */
    private val _successNannyStatus = MutableStateFlow(false)
    private val _errorNannyStatus = MutableStateFlow(false)
    private val _loadingNannyStatus = MutableStateFlow(false)

    val successNannyStatus = _successNannyStatus.asStateFlow()
    val errorNannyStatus = _errorNannyStatus.asStateFlow()
    val loadingNannyStatus = _loadingNannyStatus.asStateFlow()

    /**
     * Replaced only when the members request succeeds with a body. A failed request leaves the
     * previous list in place, and resetNannyStatusValues empties it.
     */
    private val _loopMembers = MutableStateFlow<List<LoopMemberV2>>(listOf())
    val loopMembers = _loopMembers.asStateFlow()

    private val _isCurrentUserOwner = MutableStateFlow(false)
    val isCurrentUserOwner = _isCurrentUserOwner.asStateFlow()

    private val _isCurrentUserNanny = MutableStateFlow(false)
    val isCurrentUserNanny = _isCurrentUserNanny.asStateFlow()

    /**
     * Both requests are sent one after the other before either response is examined. The members
     * result is therefore applied only after the ownership handling, including its one-second
     * delay.
     */
    fun getNannyStatus() {
        viewModelScope.launch {
            try {
                _loadingNannyStatus.value = true
                // With no stored user or token this throws. The catch below then lowers only the
                // loading flag, and no request is sent.
                val token = database.loopDao().getUserData()?.token?.toString() ?: throw Exception("Token not found")
                //getting loop members
                val membersResponse = apiService.getLoopMembersV2("Bearer $token")

                //getting current user information
                val currentLoopInfo = apiService.getCurrentLoop("Bearer $token")

                // Ownership and nanny role come from the current-loop response, not from the
                // members list.
                if (currentLoopInfo.isSuccessful) {
                    currentLoopInfo.body()?.let { currentUserResponse ->
                        _successNannyStatus.value = true
                        // Comparing with true treats a null successCurrentLoop or a null isOwner
                        // as "not owner", which opens the error dialog.
                        if (currentUserResponse.successCurrentLoop?.isOwner == true) {
                            _openErrorDialog.value = false
                            _isCurrentUserOwner.value = true
                        } else {
                            _openErrorDialog.value = true
                            _isCurrentUserOwner.value = false
                        }

                        // The same rule applies here: a null field counts as not a nanny.
                        if(currentUserResponse.successCurrentLoop?.isNanny == true){
                            _isCurrentUserNanny.value = true
                        }else{
                            _isCurrentUserNanny.value = false
                        }

                        // The success flag stays up for one second before it drops. During that
                        // time the members list has not yet been updated.
                        delay(1000)
                        _successNannyStatus.value = false
                    }
                }else{
                    // When the error body is null, no error pulse is shown and the call goes on to
                    // the members response.
                    currentLoopInfo.errorBody()?.let {
                        _errorNannyStatus.value = true
                        delay(1000)
                        it.close()
                        _errorNannyStatus.value = false
                    }
                }

                // A members failure only logs and waits. It raises no flag the UI observes.
                if (membersResponse.isSuccessful){
                    membersResponse.body()?.let {
                        _loopMembers.value = it.successMembersV2
                    }
                }else{
                    membersResponse.errorBody()?.let {
                        Timber.tag("Error").d("Error gettings members for nanny list: %s", it.toString())
                        delay(1000)
                        it.close()
                    }
                }

                _loadingNannyStatus.value = false
            }catch (e: Exception){
                _loadingNannyStatus.value = false
                Timber.tag("Error").e(e.message.toString())
            }
        }
    }

    /**
     * Returns the status screen to its initial state. _isCurrentUserNanny is not among the reset
     * values, so it keeps its last value.
     */
    fun resetNannyStatusValues(){
        _successNannyStatus.value = false
        _errorNannyStatus.value = false
        _loadingNannyStatus.value = false
        _isCurrentUserOwner.value = false
        _openErrorDialog.value = false
        _loopMembers.value = listOf()
    }

    /**
     * Matches the current user id against each member's userId. If currentUserV2 is null, 0 is
     * used as the id. If no member matches, the flag is left unchanged, and with repeated matches
     * the last one decides.
     */
    private fun getIsCurrentUserNanny(members: LoopMembersDataResponseV2){
        val currentUserId = members.currentUserV2?.id ?: 0
        members.successMembersV2.forEach { member ->
            if (member.userId == currentUserId){
                _isCurrentUserNanny.value = member.isNanny == true
            }
        }
    }

    /**
     * Success and error pulses for makeNanny; the loading flag below spans its request.
     */
    private val _makeNannySuccess = MutableStateFlow(false)
    private val _makeNannyError = MutableStateFlow(false)

    val makeNannySuccess = _makeNannySuccess.asStateFlow()
    val makeNannyError = _makeNannyError.asStateFlow()

    private val _makeNannyLoading = MutableStateFlow(false)
    val makeNannyLoading = _makeNannyLoading.asStateFlow()

    /**
     * Posts the target user as "user_id" in a string map.
     */
    fun makeNanny(id: String) {
        viewModelScope.launch {
            try {
                _makeNannyLoading.value = true
                val requestBody = HashMap<String, String>()
                requestBody["user_id"] = id
                // Unlike removeNanny, a missing token throws here, so no request is made without
                // one.
                val token = database.loopDao().getUserData()?.token?.toString() ?: throw Exception("Token not found")
                val addNannyVolley = apiService.makeNanny("Bearer $token", requestBody)
                // Success requires a non-null body. A successful response with an empty body
                // raises no flag.
                if (addNannyVolley.isSuccessful){
                    addNannyVolley.body()?.let {
                        _makeNannySuccess.value = true
                        delay(1000)
                        _makeNannySuccess.value = false
                    }
                }else{
                    addNannyVolley.errorBody()?.let {
                        _makeNannyError.value = true
                        delay(1000)
                        it.close()
                        _makeNannyError.value = false
                    }
                }
                _makeNannyLoading.value = false
            }catch (e: Exception){
                Timber.tag("Error").e(e.message.toString())
                _makeNannyLoading.value = false
            }
        }
    }

    private val _removeNannySuccess = MutableStateFlow(false)
    private val _removeNannyError = MutableStateFlow(false)

    val removeNannySuccess = _removeNannySuccess.asStateFlow()
    val removeNannyError = _removeNannyError.asStateFlow()

    private val _removeNannyLoading = MutableStateFlow(false)
    val removeNannyLoading = _removeNannyLoading.asStateFlow()

    /**
     * Mirrors makeNanny with its own three flags. The server receives the same "user_id" field.
     */
    fun removeNanny(userId: String){
        viewModelScope.launch {
            try {
                _removeNannyLoading.value = true
                val requestBody = HashMap<String, String>()
                requestBody["user_id"] = userId
                // No exception is thrown for a missing user here. A null token is interpolated as
                // the text "null" in the header.
                val token = database.loopDao().getUserData()?.token?.toString()
                val removeNannyVolley = apiService.removeNanny("Bearer $token", requestBody)
                if (removeNannyVolley.isSuccessful){
                    removeNannyVolley.body()?.let {
                        _removeNannySuccess.value = true
                        delay(1000)
                        _removeNannySuccess.value = false
                    }
                }else{
                    removeNannyVolley.errorBody()?.let {
                        _removeNannyError.value = true
                        delay(1000)
                        it.close()
                        _removeNannyError.value = false
                    }
                }

                _removeNannyLoading.value = false
            }catch (e: Exception){
                Timber.tag("Error").e(e.message.toString())
                _removeNannyLoading.value = false
            }
        }
    }

    /**
     * Starting Nanny Timer Logics
     */
    private val _isTimerRunning = MutableStateFlow(false)
    /**
     * Raised by startLocalTimer after a successful start, and lowered only by a successful
     * stopTimer. The ticker loop checks it once per second.
     */
    val isTimerRunning = _isTimerRunning.asStateFlow()

    /**
     * The stored timer row is replaced only once the server has answered with its tracker, so a
     * failed request (e.g. a resume at app start without network) keeps the stored timer, and a
     * later resume or stopTimer still has its track id.
     */
    fun startTimer(startTime: Long, lat: String, lng: String) {
        viewModelScope.launch {
            try {
                // The same token expression as below gives the text "null" when no user is stored,
                // because toString is called on the nullable result.
                _loadingStartTimer.value = true
                val token = database.loopDao().getUserData()?.token.toString()
                val inputData = HashMap<String, String>()
                // The start time travels as a decimal string. It is the same epoch-second value
                // the ticker later subtracts from the clock.
                inputData["startTime"] = startTime.toString()
                inputData["latitude"] = lat
                inputData["longitude"] = lng
                val startTimeResponse = apiService.startNannyTimeTracker("Bearer $token", inputData)
                if (startTimeResponse.isSuccessful) {
                    startTimeResponse.body()?.let { response ->
                        _successStartingTimer.value = true
                        // Deleting before saving keeps at most the one row this code writes.
                        // stopTimer and checkTimerRunningStatus read that single row.
                        database.loopDao().deleteNannyTimerData()
                        database.loopDao()
                            .saveNannyTimerData(
                                NannyTimerModel(
                                    trackId = response.id ?: 0,
                                    startTime = startTime,
                                    startLat = lat,
                                    startLong = lng,
                                    userId = response.userId ?: 0
                                )
                            )
                        // The ticker starts from the caller's startTime, not the server's, so a
                        // resumed timer keeps counting from the original start.
                        startLocalTimer(startTime)
                        Log.d("Timer Start", "started Timer: $response")
                        delay(1000)
                        _successStartingTimer.value = false
                    }
                } else {
                    // On a failed start neither the stored row nor the ticker is touched.
                    startTimeResponse.errorBody()?.let {
                        _errorStartingTimer.value = true
                        delay(1000)
                        Timber.tag("Error").d("error starting timer: %s", it.toString())
                        it.close()
                        _errorStartingTimer.value = false

                    }
                }

                _loadingStartTimer.value = false
            } catch (e: Exception) {
                Timber.tag("Error").e(e.message.toString())
                _loadingStartTimer.value = false
            }
        }
    }

    /**
     * This and the other timer flags are declared after startTimer. Properties are initialised in
     * declaration order during construction, before any method can run, so they are ready when
     * startTimer is called.
     */
    private val _loadingStartTimer = MutableStateFlow(false)

    private val _successStartingTimer = MutableStateFlow(false)
    val successStartingTimer = _successStartingTimer.asStateFlow()
    private val _errorStartingTimer = MutableStateFlow(false)
    val loadingStartTimer = _loadingStartTimer.asStateFlow()
    val errorStartingTimer = _errorStartingTimer.asStateFlow()

    /**
     * Whole seconds since the stored start, recomputed from the clock on each tick. It returns to
     * 0 only after a successful stop.
     */
    private val _elapsedTime = MutableStateFlow(0L)
    val elapsedTime = _elapsedTime.asStateFlow()

    /**
     * Displayed as minutes:seconds until a full hour has passed, then as hours:minutes:seconds.
     * See formatNannyTimer.
     */
    private val _formattedElapsedTime = MutableStateFlow("00:00")
    val formattedElapsedTime = _formattedElapsedTime.asStateFlow()

    /**
     * Handle to the current ticker, so a later start can cancel it before launching another.
     */
    private var localTimerJob: Job? = null

    /**
     * Each call launches its own loop, and every loop runs until _isTimerRunning becomes false.
     * A new call cancels the earlier loop, so only one loop writes the flows at a time.
     */
    private fun startLocalTimer(startTime: Long) {
        // Must be raised before launching. The loop condition is read first, so a false value
        // would end the loop at once.
        _isTimerRunning.value = true
        localTimerJob?.cancel()
        // updating the timer every second while it runs
        localTimerJob = viewModelScope.launch(Dispatchers.Main) {
            while (_isTimerRunning.value) {
                // Epoch seconds from the device clock, so startTime must be in epoch seconds too.
                // Example: startTime 1000 and clock 4725 give 3725 seconds, shown as "01:02:05".
                val currentTime = Calendar.getInstance().toInstant().epochSecond
                _elapsedTime.value = currentTime - startTime
                _formattedElapsedTime.value = formatNannyTimer(_elapsedTime.value)
                Log.d(
                    "Timer Data",
                    "elapsed time: ${_formattedElapsedTime.value} current time: $currentTime"
                )
                // Each tick recomputes from the clock rather than adding one, so late or skipped
                // ticks do not build up an error.
                delay(1.toDuration(DurationUnit.SECONDS))
            }
        }
    }

    fun stopTimer(endTime: Long, lat: String, lng: String) {
        viewModelScope.launch {
            try {
                _loadingStopTimer.value = true
                val token = database.loopDao().getUserData()?.token.toString()
                // Without a stored row the track id falls back to 0.
                val getTrackId = database.loopDao().getNannyTimerData()?.trackId ?: 0
                // The map's value type is Any because track_id is sent as the stored number while
                // the other fields are strings.
                val inputData = HashMap<String, Any>()
                inputData["endTime"] = endTime.toString()
                inputData["track_id"] = getTrackId
                inputData["latitude"] = lat
                inputData["longitude"] = lng
                val stopTimerResponse =
                    apiService.stopNannyTimeTracker("Bearer $token", inputData)
                if (stopTimerResponse.isSuccessful) {
                    stopTimerResponse.body()?.let {
                        _successStoppingTimer.value = true
                        // The stop is reported for a second before the running flag drops. The
                        // ticker exits on its next check after that.
                        delay(1000)
                        _isTimerRunning.value = false
                        _elapsedTime.value = 0
                        _formattedElapsedTime.value = "00:00"
                        // Deleting the row stops checkTimerRunningStatus from resuming this
                        // session after a restart.
                        database.loopDao().deleteNannyTimerData()
                        Log.d(
                            "Timer stop",
                            "stopped Timer at $inputData"
                        )
                        _successStoppingTimer.value = false
                    }
                } else {
                    // On a failed stop the row, the running flag and the ticker all stay as they
                    // were, so the timer keeps counting.
                    stopTimerResponse.errorBody()?.let {
                        _errorStoppingTimer.value = true
                        Timber.tag("Error").d("error stopping timer: %s", it.toString())
                        delay(1000)
                        it.close()
                        _errorStoppingTimer.value = false
                    }
                }
                _loadingStopTimer.value = false
            } catch (e: Exception) {
                Timber.tag("Error").e(e.message.toString())
                _loadingStopTimer.value = false
            }
        }
    }

    /**
     * Resuming goes through the full startTimer path: it posts a start request with the stored
     * start time and the current location (the server answers a repeated start with the open
     * tracker), then replaces the row with the response and restarts the local ticker from the
     * stored start time. When no row or no start time is stored, nothing happens.
     */
    fun checkTimerRunningStatus(epochSeconds: Long, latitude: String, longitude: String) {
        viewModelScope.launch {
            try {
                database.loopDao().getNannyTimerData()?.let {
                    it.startTime?.let {
                        // startTimer launches its own coroutine, so this call returns at once.
                        // Failures of the start request are caught inside startTimer, not by this
                        // try block.
                        startTimer(it, latitude, longitude)
                    }
                }
            } catch (e: Exception) {
                Timber.tag("Error is resuming timer").e(e.message.toString())
            }
        }
    }


    /**
     * Flags for stopTimer, following the same pattern as the start flags above.
     */
    private val _loadingStopTimer = MutableStateFlow(false)
    private val _successStoppingTimer = MutableStateFlow(false)
    val successStoppingTimer = _successStoppingTimer.asStateFlow()
    private val _errorStoppingTimer = MutableStateFlow(false)
    val loadingStopTimer = _loadingStopTimer.asStateFlow()
    val errorStoppingTimer = _errorStoppingTimer.asStateFlow()

    /**
     * Splits seconds into hours, minutes and seconds. Example: 3725 gives 1, 2 and 5, formatted
     * "01:02:05", while 125 has zero hours and gives "02:05".
     */
    private fun formatNannyTimer(elapsedSeconds: Long): String {
        val hours = elapsedSeconds / 3600
        val minutes = (elapsedSeconds % 3600) / 60
        val seconds = elapsedSeconds % 60

        return if (hours == 0L) {
            String.format("%02d:%02d", minutes, seconds)
        } else {
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        }
    }


    /**
     * Flags for getPaidUnpaidTime. Its error flag can also be lowered early through clearError.
     */
    private val _successGetPaidUnpaidTime = MutableStateFlow(false)
    private val _errorGetPaidUnpaidTime = MutableStateFlow(false)
    private val _loadingGetPaidUnpaidTime = MutableStateFlow(false)
    val successGetPaidUnpaidTime = _successGetPaidUnpaidTime.asStateFlow()
    val errorGetPaidUnpaidTime = _errorGetPaidUnpaidTime.asStateFlow()
    val loadingGetPaidUnpaidTime = _loadingGetPaidUnpaidTime.asStateFlow()

    /**
     * Null until the first successful fetch. After that it keeps the last response until
     * resetNannyProfileData.
     */
    private val _nannyPaidUnpaidTime = MutableStateFlow<NannyPaidUnpaidResponse?>(null)
    val nannyPaidUnpaidTime = _nannyPaidUnpaidTime.asStateFlow()


    /**
     * Sends the nanny's id as "nanny_id". markPaidNannyHours calls this again after a successful
     * payment to refresh the totals.
     */
    fun getPaidUnpaidTime(id: String) {
        viewModelScope.launch {
            try {
                _loadingGetPaidUnpaidTime.value = true
                val token = database.loopDao().getUserData()?.token.toString()
                val inputData = HashMap<String, String>()
                inputData["nanny_id"] = id
                val response = apiService.getPaidUnpaidNannyTime("Bearer $token", inputData)
                if (response.isSuccessful) {
                    response.body()?.let {
                        _successGetPaidUnpaidTime.value = true
                        // The data is published together with the success flag, and the flag is
                        // lowered a second later. The data stays.
                        _nannyPaidUnpaidTime.value = it
                        delay(1000)
                        _successGetPaidUnpaidTime.value = false
                    }
                } else {
                    response.errorBody()?.let {
                        _errorGetPaidUnpaidTime.value = true
                        delay(1000)
                        it.close()
                        _errorGetPaidUnpaidTime.value = false
                    }
                }

                _loadingGetPaidUnpaidTime.value = false
            } catch (e: Exception) {
                Timber.tag("Error").e(e.message.toString())
                _loadingGetPaidUnpaidTime.value = false
            }
        }
    }


    private val _successGetNannyTimeLog = MutableStateFlow(false)
    private val _errorGetNannyTimeLog = MutableStateFlow(false)
    private val _loadingGetNannyTimeLog = MutableStateFlow(false)
    val successGetNannyTimeLog = _successGetNannyTimeLog.asStateFlow()
    val errorGetNannyTimeLog = _errorGetNannyTimeLog.asStateFlow()
    val loadingGetNannyTimeLog = _loadingGetNannyTimeLog.asStateFlow()


    /**
     * Null until the first successful fetch, and cleared by resetNannyProfileData.
     */
    private val _nannyTimeLog = MutableStateFlow<NannyTimeLogModel?>(null)
    val nannyTimeLog = _nannyTimeLog.asStateFlow()

    fun getNannyTimeLog(id: String) {
        viewModelScope.launch {
            try {
                _loadingGetNannyTimeLog.value = true
                val token = database.loopDao().getUserData()?.token.toString()
                val inputData = HashMap<String, String>()
                println(TimeZone.getDefault().id.toString())
                // The device's default time zone id is sent with the request.
                inputData["timezone"] = TimeZone.getDefault().id.toString()
                inputData["nanny_id"] = id
                val response = apiService.getNannyTimeLog("Bearer $token", inputData)
                if (response.isSuccessful) {
                    response.body()?.let {
                        _successGetNannyTimeLog.value = true
                        _nannyTimeLog.value = it
                        Log.d("Nanny Time Log", "Nanny Time Log: $it")
                        delay(1000)
                        _successGetNannyTimeLog.value = false
                    }
                } else {
                    response.errorBody()?.let {
                        _errorGetNannyTimeLog.value = true
                        // string() reads the whole error body for the log, and close() follows.
                        // This path waits 1200 ms, not 1000, before lowering the error flag.
                        Timber.tag("Nanny Time Log Error").d("Nanny Time Log Error: %s", it.string())
                        it.close()
                        delay(1200)
                        _errorGetNannyTimeLog.value = false
                    }
                }

                _loadingGetNannyTimeLog.value = false


            } catch (e: Exception) {
                Timber.tag("Nanny Time Log Error").e(e.message.toString())
                _loadingGetNannyTimeLog.value = false
            }
        }
    }

    /**
     * Clears the selected nanny and the data fetched for them, so the next profile does not
     * briefly show the previous nanny's log or totals.
     */
    fun resetNannyProfileData() {
        _selectedNannyDetails.value = null
        _nannyTimeLog.value = null
        _nannyPaidUnpaidTime.value = null
    }

    /**
     * Lowers the error flags of the paid/unpaid fetch and of marking hours paid.
     */
    fun clearError() {
        _errorGetPaidUnpaidTime.value = false
        _errorMarkPaid.value = false
    }

    /**
     * Lets the UI lower the paid-success pulse before its one-second delay has run.
     */
    fun clearSuccessMarkPaid() {
        _successMarkPaid.value = false
    }

    /**
     * Lowers the time-log error early, for example when its message is dismissed.
     */
    fun clearTimeLogError() {
        _errorGetNannyTimeLog.value = false
    }

    /**
     * Only the selection is cleared; the data fetched for that nanny stays until
     * resetNannyProfileData.
     */
    fun clearSelectedNanny() {
        _selectedNannyDetails.value = null
    }

    /**
     * Starts at the device time when the view model is created, as hour, minutes and AM/PM in the
     * default locale. addManualTime does not read these display strings; it takes its timestamps
     * as arguments.
     */
    private val _selectedManualTimeStart = MutableStateFlow(
        LocalTime.now()
            .format(DateTimeFormatter.ofPattern("h:mm a", Locale.getDefault())).toString()
    )
    val selectedManualTimeStart = _selectedManualTimeStart.asStateFlow()

    /**
     * Starts at the device date, formatted as two-digit day, short month name and four-digit year.
     */
    private val _selectedManualDateStart = MutableStateFlow(
        LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.getDefault()))
            .toString()
    )
    val selectedManualDateStart = _selectedManualDateStart.asStateFlow()

    private val _selectedManualTimeEnd = MutableStateFlow(
        LocalTime.now()
            .format(DateTimeFormatter.ofPattern("h:mm a", Locale.getDefault())).toString()
    )
    val selectedManualTimeEnd = _selectedManualTimeEnd.asStateFlow()

    private val _selectedManualDateEnd = MutableStateFlow(
        LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.getDefault()))
            .toString()
    )
    val selectedManualDateEnd = _selectedManualDateEnd.asStateFlow()

    /**
     * Each setter stores the given text as-is, without parsing or checking it against the
     * start/end order.
     */
    fun setManualTimeStart(formattedTime: String) {
        _selectedManualTimeStart.value = formattedTime
    }

    fun setManualDateStart(timestamp: String) {
        _selectedManualDateStart.value = timestamp
    }

    fun setManualTimeEnd(formattedTime: String) {
        _selectedManualTimeEnd.value = formattedTime
    }

    fun setManualDateEnd(timestamp: String) {
        _selectedManualDateEnd.value = timestamp
    }

    private val _loadingAddManualTime = MutableStateFlow(false)
    val loadingAddManualTime = _loadingAddManualTime.asStateFlow()
    private val _successAddManualTime = MutableStateFlow(false)
    val successAddManualTime = _successAddManualTime.asStateFlow()
    private val _errorAddManualTime = MutableStateFlow(false)
    val errorAddManualTime = _errorAddManualTime.asStateFlow()
    /**
     * Sends the caller's start and end timestamps unchanged, together with the selected nanny's
     * id.
     */
    fun addManualTime(startTimeStamp: String, endTimeStamp: String) {
        viewModelScope.launch {
            try {
                _loadingAddManualTime.value = true
                val token = database.loopDao().getUserData()?.token.toString()
                val inputData = HashMap<String, String>()
                inputData["startTime"] = startTimeStamp
                inputData["endTime"] = endTimeStamp
                // When no nanny is selected, the safe call followed by toString yields the text
                // "null" as nanny_id.
                inputData["nanny_id"] = _selectedNannyDetails.value?.userId.toString()
                val addManualTime = apiService.addManualNannyTime("Bearer $token", inputData)
                // This branch checks only the response status, not the body. On success the form
                // is reset after 1.2 s.
                if (addManualTime.isSuccessful) {
                    _successAddManualTime.value = true
                    delay(1200)
                    // The reset also lowers the success flag and closes all pickers. The explicit
                    // lowering after it repeats that.
                    resetAddManualTimeValues()
                    _successAddManualTime.value = false
                } else {
                    addManualTime.errorBody()?.let {
                        _errorAddManualTime.value = true
                        // Logs the error body's toString, not its content, and then closes it.
                        Timber.tag("error adding manual time").e(it.toString())
                        it.close()
                        delay(1200)
                        _errorAddManualTime.value = false
                    }
                }

                _loadingAddManualTime.value = false
            } catch (e: Exception) {
                Timber.tag("Error").e(e.message.toString())
                _loadingAddManualTime.value = false
            }
        }
    }

    /**
     * Each picker has one flag with an open and a close setter. resetAddManualTimeValues closes
     * all four.
     */
    private val _openDatePickerOne = MutableStateFlow(false)
    val openDatePickerOne = _openDatePickerOne.asStateFlow()

    fun openDatePickerOne() {
        _openDatePickerOne.value = true
    }

    fun closeDatePickerOne() {
        _openDatePickerOne.value = false
    }


    private val _openTimePickerOne = MutableStateFlow(false)
    val openTimePickerOne = _openTimePickerOne.asStateFlow()

    fun openTimePickerOne() {
        _openTimePickerOne.value = true
    }

    fun closeTimePickerOne() {
        _openTimePickerOne.value = false
    }

    private val _openDatePickerTwo = MutableStateFlow(false)
    val openDatePickerTwo = _openDatePickerTwo.asStateFlow()

    fun openDatePickerTwo() {
        _openDatePickerTwo.value = true
    }

    fun closeDatePickerTwo() {
        _openDatePickerTwo.value = false
    }

    private val _openTimePickerTwo = MutableStateFlow(false)
    val openTimePickerTwo = _openTimePickerTwo.asStateFlow()

    fun openTimePickerTwo() {
        _openTimePickerTwo.value = true
    }

    fun closeTimePickerTwo() {
        _openTimePickerTwo.value = false
    }

    /**
     * Returns the manual-time form to defaults. The times and dates are taken from the clock
     * again, so they show the reset moment, not the creation moment.
     */
    fun resetAddManualTimeValues() {
        _loadingAddManualTime.value = false
        _successAddManualTime.value = false
        _errorAddManualTime.value = false
        _selectedManualTimeStart.value =
            LocalTime.now().format(DateTimeFormatter.ofPattern("h:mm a", Locale.getDefault()))
                .toString()
        _selectedManualDateStart.value =
            LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.getDefault()))
                .toString()
        _selectedManualTimeEnd.value =
            LocalTime.now().format(DateTimeFormatter.ofPattern("h:mm a", Locale.getDefault()))
                .toString()
        _selectedManualDateEnd.value =
            LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.getDefault()))
                .toString()
        _openDatePickerOne.value = false
        _openTimePickerOne.value = false
        _openDatePickerTwo.value = false
        _openTimePickerTwo.value = false
    }

    private val _loadingManualTimeRequests = MutableStateFlow(false)
    val loadingManualTimeRequests = _loadingManualTimeRequests.asStateFlow()

    private val _successManualTimeRequests = MutableStateFlow(false)
    val successManualTimeRequests = _successManualTimeRequests.asStateFlow()

    private val _errorManualTimeRequests = MutableStateFlow(false)
    val errorManualTimeRequests = _errorManualTimeRequests.asStateFlow()

    /**
     * Null means nothing has been loaded yet, which is distinct from an empty list returned by the
     * server.
     */
    private val _manualTimeRequests =
        MutableStateFlow<List<NannyManualTimeRequestsModel>?>(null)

    val manualTimeRequests = _manualTimeRequests.asStateFlow()

    /**
     * Takes no id: which requests come back depends on the user behind the token. Approving and
     * denying call this again to refresh the list.
     */
    fun getNannyTimeRequests() {
        viewModelScope.launch {
            try {
                _loadingManualTimeRequests.value = true
                val token = database.loopDao().getUserData()?.token.toString()
                val response = apiService.getNannyManualTimeRequests("Bearer $token")
                if (response.isSuccessful) {
                    response.body()?.let {
                        _successManualTimeRequests.value = true
                        _manualTimeRequests.value = it
                        delay(1000)
                        _successManualTimeRequests.value = false
                    }
                } else {
                    response.errorBody()?.let {
                        _errorManualTimeRequests.value = true
                        delay(1000)
                        it.close()
                        _errorManualTimeRequests.value = false
                    }
                }

                _loadingManualTimeRequests.value = false
            } catch (e: Exception) {
                _loadingManualTimeRequests.value = false
                Timber.tag("Error").e(e.message.toString())
            }
        }
    }

    /**
     * The fraction of the timestamp is dropped by toLong. The result is shown in the device
     * zone. A null timestamp gives "N/A".
     */
    fun convertNannyTimeReqTime(timestamp: Double?): String {
        // The pattern has no explicit locale, so the AM/PM marker follows the device's default
        // formatting locale.
        val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("h:mm a")
        val date: ZonedDateTime? = timestamp?.let {
            Instant.ofEpochSecond(timestamp.toLong()).atZone(ZoneId.systemDefault())
        }

        return date?.format(formatter) ?: "N/A"
    }

    /**
     * This uses the same truncation and the same device zone as
     * convertNannyTimeReqTime. The date therefore matches the device's local date.
     */
    fun convertNannyTimeReqDate(timestamp: Double?): String {
        val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("dd MMM yyyy")
        val date: ZonedDateTime? = timestamp?.let {
            Instant.ofEpochSecond(timestamp.toLong()).atZone(ZoneId.systemDefault())
        }

        return date?.format(formatter) ?: "N/A"
    }

    /**
     * Hours are not capped at 24. For example, 3725 gives "01 h 02 min 05 sec" and 90000 gives "25
     * h 00 min 00 sec".
     */
    fun secondsToFormattedTime(seconds: Int): String {
        val hours = seconds / 3600
        val minutes = (seconds % 3600) / 60
        val remainingSeconds = seconds % 60

        return String.format(Locale.getDefault(), "%02d h %02d min %02d sec", hours, minutes, remainingSeconds)
    }

    private val _loadingApproveTimeRequests = MutableStateFlow(false)
    val loadingApproveTimeRequests = _loadingApproveTimeRequests.asStateFlow()

    private val _timeRequestApproved = MutableStateFlow(false)
    val timeRequestApproved = _timeRequestApproved.asStateFlow()

    private val _timeRequestApprovalError = MutableStateFlow(false)
    val timeRequestApprovalError = _timeRequestApprovalError.asStateFlow()

    /**
     * The request id goes to the API as a separate argument, not in a map.
     */
    fun approveNannyTimeRequests(reqId: String) {
        viewModelScope.launch {
            try {
                _loadingApproveTimeRequests.value = true
                val token = database.loopDao().getUserData()?.token.toString()
                val response = apiService.approveTimeRequests("Bearer $token", reqId)
                if (response.isSuccessful) {
                    response.body()?.let {
                        _timeRequestApproved.value = true
                        // This starts a separate coroutine. The list reload runs independently,
                        // and the approval pulse does not wait for it.
                        getNannyTimeRequests()
                        delay(1000)
                        _timeRequestApproved.value = false
                    }
                } else {
                    response.errorBody()?.let {
                        _timeRequestApprovalError.value = true
                        delay(1000)
                        it.close()
                        _timeRequestApprovalError.value = false
                    }
                }
                _loadingApproveTimeRequests.value = false
            } catch (e: Exception) {
                Timber.tag("Error").e(e.message.toString())
                _loadingApproveTimeRequests.value = false
            }
        }
    }

    private val _loadingDenyTimeRequests = MutableStateFlow(false)
    val loadingDenyTimeRequests = _loadingDenyTimeRequests.asStateFlow()

    private val _timeRequestDenied = MutableStateFlow(false)
    val timeRequestDenied = _timeRequestDenied.asStateFlow()

    private val _timeRequestDenialError = MutableStateFlow(false)
    val timeRequestDenialError = _timeRequestDenialError.asStateFlow()

    /**
     * Same flow as approval: a successful denial triggers an independent reload of the request
     * list.
     */
    fun denyNannyTimeRequests(reqId: String) {
        viewModelScope.launch {
            try {
                _loadingDenyTimeRequests.value = true
                val token = database.loopDao().getUserData()?.token.toString()
                val response = apiService.denyTimeRequests("Bearer $token", reqId)
                if (response.isSuccessful) {
                    response.body()?.let {
                        _timeRequestDenied.value = true
                        getNannyTimeRequests()
                        delay(1000)
                        _timeRequestDenied.value = false
                    }
                } else {
                    response.errorBody()?.let {
                        _timeRequestDenialError.value = true
                        delay(1000)
                        it.close()
                        _timeRequestDenialError.value = false
                    }
                }
                _loadingDenyTimeRequests.value = false
            } catch (e: Exception) {
                Timber.tag("Error").e(e.message.toString())
                _loadingDenyTimeRequests.value = false
            }
        }
    }

    private val _loadingMarkPaid = MutableStateFlow(false)
    val loadingMarkPaid = _loadingMarkPaid.asStateFlow()

    private val _successMarkPaid = MutableStateFlow(false)
    val successMarkPaid = _successMarkPaid.asStateFlow()

    private val _errorMarkPaid = MutableStateFlow(false)
    val errorMarkPaid = _errorMarkPaid.asStateFlow()

    /**
     * Sends the paid hours and the nanny id as strings, exactly as given.
     */
    fun markPaidNannyHours(paidHours: String, nannyId: String) {
        viewModelScope.launch {
            try {
                _loadingMarkPaid.value = true
                val inputData = HashMap<String, String>()
                inputData["hours"] = paidHours
                inputData["nanny_id"] = nannyId
                val token = database.loopDao().getUserData()?.token.toString()
                val response = apiService.markPaidNannyHours("Bearer $token", inputData)
                if (response.isSuccessful) {
                    response.body()?.let {
                        _successMarkPaid.value = true
                        // Both refreshes use the selected nanny's id, not the nannyId argument.
                        // Each runs in its own coroutine, so the success pulse does not wait for
                        // them.
                        getPaidUnpaidTime(_selectedNannyDetails.value?.userId.toString())
                        getNannyTimeLog(_selectedNannyDetails.value?.userId.toString())
                        delay(1000)
                        _successMarkPaid.value = false
                    }
                } else {
                    response.errorBody()?.let {
                        // A failed payment raises a short error pulse. clearError can also lower
                        // this flag.
                        _errorMarkPaid.value = true
                        delay(1000)
                        it.close()
                        _errorMarkPaid.value = false
                    }
                }
                _loadingMarkPaid.value = false
            } catch (e: Exception) {
                Timber.tag("Error").e(e.message.toString())
                _loadingMarkPaid.value = false
            }
        }
    }
}
