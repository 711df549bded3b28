/*
 * Backs the baby log screens by loading a selected baby's photos, log counts, mixed logs and
 * per-type logs from BabyLogsRepository and publishing them as read-only StateFlows over private
 * or internal mutable ones. getBabyData stores the baby in the UI state first. Later reloads,
 * likes, deletes and new feeding logs all read that baby's id back from there, so it has to run
 * before them. The feeding form is kept field by field here and sent by addFeedingLog, which reads
 * the bearer token from the Room database and can also upload an attached image. Delete and like
 * calls go through BabyApiService and then reload the affected list, while small helpers format
 * durations and convert units for display.
 */
package com.alnevex.loop.viewmodels

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnevex.loop.data.BabyMemberDataModel
import com.alnevex.loop.data.responsemodels.responseModelsV2.DevelopmentalLogsResponse
import com.alnevex.loop.data.responsemodels.responseModelsV2.DiaperLogResponse
import com.alnevex.loop.data.responsemodels.responseModelsV2.FeedingLogResponse
import com.alnevex.loop.data.responsemodels.responseModelsV2.SleepLogResponse
import com.alnevex.loop.data.responsemodels.responseModelsV2.WeightLogResponse
import com.alnevex.loop.network.repository.BabyApiService
import com.alnevex.loop.repositories.BabyLogsRepository
import com.alnevex.loop.room.LoopDatabase
import com.alnevex.loop.uiStates.BabyLogUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.roundToInt
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import timber.log.Timber

/**
 * Hilt supplies the application context (used only to read picked images), the Room database (read
 * for the user token), the API service and the repository. The repository and several backing
 * flows are internal, which lets helper classes in this module that are handed this view model
 * reach them.
 */
@HiltViewModel
class BabyViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val database: LoopDatabase,
    private val babyApiService: BabyApiService,
    internal val repository: BabyLogsRepository
) : ViewModel() {
    /**
     * Holds the central UI state. selectedBabyData in here is the source of the baby id for every
     * reload, like and delete, and clearAndResetValues swaps in a fresh default.
     */
    internal val _babyLogUiState = MutableStateFlow(BabyLogUiState())
    val babyLogUiState = _babyLogUiState.asStateFlow()

    /**
     * Null means the list has not been loaded yet. deleteDiaperEntry only filters when the list is
     * non-null.
     */
    internal val _diaperLogData = MutableStateFlow<List<DiaperLogResponse>?>(null)
    val diaperLogData = _diaperLogData.asStateFlow()

    /**
     * Null until set; clearFeedingData puts it back to null. It is separate from the
     * feedingLogData inside the UI state.
     */
    internal val _feedingLogData = MutableStateFlow<List<FeedingLogResponse>?>(null)
    val feedingLogData = _feedingLogData.asStateFlow()

    /**
     * getSleepLog sets this true before subscribing and false on every emission from the
     * repository, whether that emission is null or not.
     */
    private val _loadingSleepLog = MutableStateFlow(false)
    val loadingSleepLog = _loadingSleepLog.asStateFlow()

    private val _successSleepLog = MutableStateFlow(false)
    val successSleepLog = _successSleepLog.asStateFlow()

    private val _errorSleepLog = MutableStateFlow(false)
    val errorSleepLog = _errorSleepLog.asStateFlow()

    private val _errorSleepLogText = MutableStateFlow("")
    val errorSleepLogText = _errorSleepLogText.asStateFlow()

    /**
     * Flat sleep list; deleteSleepEntry removes entries from it locally.
     */
    internal val _sleepLogData = MutableStateFlow<List<SleepLogResponse>?>(null)
    val sleepLogData = _sleepLogData.asStateFlow()

    /**
     * Set true at the start of getWeightLog, after the success and error flags are reset, so a
     * stale flag from an earlier load is not shown alongside the spinner.
     */
    private val _loadingWeightLog = MutableStateFlow(false)
    val loadingWeightLog = _loadingWeightLog.asStateFlow()

    private val _successWeightLog = MutableStateFlow(false)
    val successWeightLog = _successWeightLog.asStateFlow()

    /**
     * Raised by getWeightLog when the repository emits null, then lowered again one second later.
     */
    private val _errorWeightLog = MutableStateFlow(false)
    val errorWeightLog = _errorWeightLog.asStateFlow()

    private val _errorWeightLogText = MutableStateFlow("")
    val errorWeightLogText = _errorWeightLogText.asStateFlow()

    internal val _weightLogData = MutableStateFlow<List<WeightLogResponse>?>(null)
    val weightLogData = _weightLogData.asStateFlow()

    /**
     * Loading, success and error for developmental logs are written as a set: after each emission,
     * loading is false and exactly one of success or error is true.
     */
    private val _loadingDevelopmentalLog = MutableStateFlow(false)
    val loadingDevelopmentalLog = _loadingDevelopmentalLog.asStateFlow()

    private val _successDevelopmentalLog = MutableStateFlow(false)
    val successDevelopmentalLog = _successDevelopmentalLog.asStateFlow()

    /**
     * Unlike the weight error, this stays true after a null response until the next
     * getDevelopmentalLogs call resets it.
     */
    private val _errorDevelopmentalLog = MutableStateFlow(false)
    val errorDevelopmentalLog = _errorDevelopmentalLog.asStateFlow()

    internal val _developmentalLogData = MutableStateFlow<List<DevelopmentalLogsResponse>?>(null)
    val developmentalLogData = _developmentalLogData.asStateFlow()

    /**
     * Request body reused by every like or unlike call. Each call overwrites the same three keys
     * (baby_id, logType, isLiked) before sending.
     */
    private val _likeUnlikeApiData = HashMap<String, Any>()

    /**
     * The feeding amount is kept in both units at once. onFeedingAmountChange writes the unit the
     * user typed in and derives the other, and addFeedingLog always sends the millilitre value.
     */
    private val _feedingAmountInMl = MutableStateFlow("")
    val feedingAmountInMl = _feedingAmountInMl.asStateFlow()

    private val _feedingAmountInOz = MutableStateFlow("")
    val feedingAmountInOz = _feedingAmountInOz.asStateFlow()

    /**
     * 0 means the user types in millilitres; any other value means ounces, per
     * onFeedingAmountChange.
     */
    private val _selectedFeedingAmountUnit = MutableStateFlow(0)
    val selectedFeedingAmountUnit = _selectedFeedingAmountUnit.asStateFlow()

    private val _leftDurationInput = MutableStateFlow("")
    val leftDurationInput = _leftDurationInput.asStateFlow()

    private val _rightDurationInput = MutableStateFlow("")
    val rightDurationInput = _rightDurationInput.asStateFlow()

    private val _bottleDuration = MutableStateFlow("")
    val bottleDuration = _bottleDuration.asStateFlow()

    private val _lastSide = MutableStateFlow("")
    val lastSide = _lastSide.asStateFlow()

    private val _milkType = MutableStateFlow("")
    val milkType = _milkType.asStateFlow()

    /**
     * Display text for the start time, for example "3:05 PM" in an English locale. It starts at
     * the current local time and is reset to now by clearFeedingValues. The timestamp that
     * addFeedingLog sends comes in as its parameter, not from this text.
     */
    private val _feedingStartTime = MutableStateFlow(
        LocalTime.now().format(DateTimeFormatter.ofPattern("h:mm a", Locale.getDefault())).toString()
    )
    val feedingStartTime = _feedingStartTime.asStateFlow()
    /**
     * Raw timestamp stored next to the display time by setFeedingStartTime.
     */
    private val _feedingStartTimestamp = MutableStateFlow("")
    val feedingStartTimestamp = _feedingStartTimestamp.asStateFlow()

    /**
     * Display date as two-digit day, short month name and four-digit year in the default locale.
     * It starts at today, and setFeedingDate and clearFeedingValues overwrite it.
     */
    private val _feedingDate = MutableStateFlow(
        LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.getDefault()))
            .toString()
    )
    val feedingDate = _feedingDate.asStateFlow()

    private val _feedingNotes = MutableStateFlow("")
    val feedingNotes = _feedingNotes.asStateFlow()

    private val _solidFoodName = MutableStateFlow("")
    val solidFoodName = _solidFoodName.asStateFlow()

    private val _openDatePicker = MutableStateFlow(false)
    val openDatePicker = _openDatePicker.asStateFlow()

    private val _feedingTimePicker = MutableStateFlow(false)
    val feedingTimePicker = _feedingTimePicker.asStateFlow()

    /**
     * The picked image URI. Its bytes are read into the next flow at the moment of selection.
     */
    private val _feedingLogImageUri = MutableStateFlow<Uri?>(null)
    val feedingLogImageUri = _feedingLogImageUri.asStateFlow()

    /**
     * The bytes, not the URI, are what addFeedingLog uploads; when this is null, no image request
     * is made.
     */
    private val _feedingLogImageByteArray = MutableStateFlow<ByteArray?>(null)
    val feedingLogImageByteArray = _feedingLogImageByteArray.asStateFlow()

    private val _selectImagePopup = MutableStateFlow(false)
    val selectImagePopup = _selectImagePopup.asStateFlow()

    private val _feedingAmountDropdown = MutableStateFlow(false)
    val feedingAmountDropdown = _feedingAmountDropdown.asStateFlow()

    /**
     * True for the whole of addFeedingLog, including its success and error delays, because it is
     * only cleared in the finally block.
     */
    private val _loadingAddFeeding = MutableStateFlow(false)
    val loadingAddFeeding = _loadingAddFeeding.asStateFlow()

    private val _successAddFeeding = MutableStateFlow(false)
    val successAddFeeding = _successAddFeeding.asStateFlow()

    /**
     * Raised for one second when the add request fails with an error body.
     */
    private val _errorAddFeeding = MutableStateFlow(false)
    val errorAddFeeding = _errorAddFeeding.asStateFlow()

    /**
     * Shared across add calls; each call clears it first, so one feeding type's fields are not sent with another.
     */
    private val addFeedingDataMap = HashMap<String, Any>()

    /**
     * Kilograms-to-pounds factor used by kgToLbs. lbsToKgs uses its own literal for the reverse
     * direction.
     */
    private val weightConversionFactor = 2.20462

    /**
     * The four delete-success flags are each raised for one second after a successful delete.
     * Developmental deletes have no such flag.
     */
    private val _successDeletingFeedingLog = MutableStateFlow(false)
    val successDeletingFeedingLog = _successDeletingFeedingLog.asStateFlow()

    private val _successDeletingDiaperLog = MutableStateFlow(false)
    val successDeletingDiaperLog = _successDeletingDiaperLog.asStateFlow()

    private val _successDeletingSleepLog = MutableStateFlow(false)
    val successDeletingSleepLog = _successDeletingSleepLog.asStateFlow()

    private val _successDeletingWeightLog = MutableStateFlow(false)
    val successDeletingWeightLog = _successDeletingWeightLog.asStateFlow()

    /**
     * Stores the baby and marks all three screen loads as in progress before starting them. Each
     * loader cancels its own previous job, so switching babies quickly leaves only the newest
     * collections writing to the state.
     */
    fun getBabyData(id: String, babyData: BabyMemberDataModel) {
        _babyLogUiState.update { currentState ->
            currentState.copy(
                selectedBabyData = babyData,
                loadingLogCount = true,
                loadingPhotos = true,
                loadingMixedLogs = true
            )
        }
        getPhotoListFromRepository(id)
        getBabyLogCountFromRepository(id)
        getMixedLogsFromRepository(id)
    }

    /**
     * Re-runs the three loads for the stored baby. If none is selected, each loader receives an
     * empty id.
     */
    fun refreshBabyData() {
        _babyLogUiState.update { currentState ->
            currentState.copy(
                loadingLogCount = true,
                loadingPhotos = true,
                loadingMixedLogs = true
            )
        }
        getPhotoListFromRepository(_babyLogUiState.value.selectedBabyData?.id ?: "")
        getBabyLogCountFromRepository(_babyLogUiState.value.selectedBabyData?.id ?: "")
        getMixedLogsFromRepository(_babyLogUiState.value.selectedBabyData?.id ?: "")
    }

    /**
     * Returns null for a null URI or when the resolver gives no stream. Otherwise it reads the
     * whole stream into memory on the calling thread, and use closes the stream afterwards.
     */
    private fun readBytes(uri: Uri?): ByteArray? {
        return uri?.let { uri ->
            context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
        }
    }

    /**
     * These jobs are tracked only for the three screen-level loads, so a new call cancels the old
     * collection. The per-type loaders below launch untracked, so repeated calls to them run side
     * by side.
     */
    private var logsCountJob: Job? = null
    private var mixedLogsJob: Job? = null
    private var photosJob: Job? = null

    /**
     * catch sits before onEach here, so it handles errors from the repository flow only. An
     * exception thrown inside the collector is not caught at this point, unlike
     * getMixedLogsFromRepository, where catch follows onEach.
     */
    fun getBabyLogCountFromRepository(id: String) {
        logsCountJob?.cancel()
        logsCountJob = viewModelScope.launch {
            // launchIn(this) collects in a child of the launched job, so cancelling logsCountJob
            // also stops this collection.
            repository.getBabyLogsCount(id)
                .catch { BabyLogCountErrorHandler(this@BabyViewModel)(this, it) }
                .onEach { response ->
                    // The repository emits null when the request failed; then only the loading
                    // flag is cleared.
                    if (response != null) {
                        // The collector class is created per emission and given this view model to
                        // update state.
                        BabyLogCountCollector(this@BabyViewModel)(response)
                    } else {
                        _babyLogUiState.update { currentState ->
                            currentState.copy(
                                loadingLogCount = false
                            )
                        }
                    }
                }
                .launchIn(this)
        }
    }

    /**
     * The order is the reverse of the count loader: catch comes after onEach, so it also covers
     * exceptions thrown while handling a response.
     */
    fun getMixedLogsFromRepository(id: String) {
        mixedLogsJob?.cancel()
        mixedLogsJob = viewModelScope.launch {
            repository.getBabyMixedLogs(id)
                .onEach { response ->
                    if (response != null) {
                        onMixedLogsLoaded(response)
                    } else {
                        _babyLogUiState.update { currentState ->
                            currentState.copy(
                                loadingMixedLogs = false
                            )
                        }
                    }
                }
                .catch { onMixedLogsError(this, it) }
                .launchIn(this)
        }
    }

    /**
     * loadPhotoList receives the launched coroutine's scope, so cancelling photosJob cancels that
     * scope.
     */
    fun getPhotoListFromRepository(id: String,) {
        photosJob?.cancel()
        photosJob = viewModelScope.launch {
            loadPhotoList(id, this)
        }
    }

    fun clearAndResetValues() {
        // This also drops selectedBabyData, so later reloads and likes fall back to an empty baby
        // id until getBabyData runs again.
        _babyLogUiState.value = BabyLogUiState()
    }

    /**
     * The loading flag is raised before subscribing. A null response only lowers it, and a
     * non-null one is passed to DiaperLogCollector.
     */
    fun getDiaperLog(id: String) {
        viewModelScope.launch {
            _babyLogUiState.update { currentState ->
                currentState.copy(
                    loadingDiaperLog = true
                )
            }
            repository.getDiaperLogs(id)
                .onEach { response ->
                    if (response != null) {
                        DiaperLogCollector(this@BabyViewModel)(response)
                    } else {
                        _babyLogUiState.update { currentState ->
                            currentState.copy(
                                loadingDiaperLog = false
                            )
                        }
                    }
                }
                .catch { DiaperLogErrorHandler(this@BabyViewModel)(this, it) }
                .launchIn(this)
        }
    }

    /**
     * Same shape as getDiaperLog, but it uses isLoadingFeedingLog and FeedingLogCollector.
     */
    fun getFeedingLog(id: String) {
        viewModelScope.launch {
            _babyLogUiState.update { currentState ->
                currentState.copy(
                    isLoadingFeedingLog = true
                )
            }
            repository.getFeedingLogs(id)
                .onEach { response ->
                    if (response != null) {
                        FeedingLogCollector(this@BabyViewModel)(response)
                    } else {
                        _babyLogUiState.update { currentState ->
                            currentState.copy(
                                isLoadingFeedingLog = false
                            )
                        }
                    }
                }
                .catch { FeedingLogErrorHandler(this@BabyViewModel)(this, it) }
                .launchIn(this)
        }
    }

    fun clearFeedingData() {
        // Only the flat list is cleared; the feeding data held in the UI state is left as is.
        _feedingLogData.value = null
    }

    fun getSleepLog(id: String) {
        viewModelScope.launch {
            _loadingSleepLog.value = true
            repository.getSleepLogs(id)
                .onEach { response ->
                    _loadingSleepLog.value = false
                    // A null response leaves the previous sleep data untouched.
                    if (response != null) onSleepLogLoaded(response)
                }
                .catch { onSleepLogError(this, it) }
                .launchIn(this)
        }
    }

    /**
     * emit on a MutableStateFlow sets the value like an assignment, so these three lines reset the
     * flags in order before the request.
     */
    fun getWeightLog(id: String) {
        viewModelScope.launch {
            _successWeightLog.emit(false)
            _errorWeightLog.emit(false)
            _loadingWeightLog.emit(true)
            repository.getWeightLogs(id)
                .onEach { response ->
                    if (response != null) {
                        // The success flag is not raised on this path; the weight data is passed
                        // to onWeightLogLoaded.
                        _loadingWeightLog.value = false
                        onWeightLogLoaded(response)
                    } else {
                        // The error flag is shown for 1 s and then cleared.
                        _successWeightLog.emit(false)
                        _errorWeightLog.emit(true)
                        _loadingWeightLog.emit(false)
                        // This delay runs inside onEach, so the next emission of this flow waits
                        // out the second before it is handled.
                        delay(1000L)
                        _errorWeightLog.emit(false)
                    }
                }
                .catch { onWeightLogError(this, it) }
                .launchIn(this)
        }
    }

    fun getDevelopmentalLogs(id: String) {
        viewModelScope.launch {
            _successDevelopmentalLog.emit(false)
            _errorDevelopmentalLog.emit(false)
            _loadingDevelopmentalLog.emit(true)
            repository.getDevelopmentalLogs(id)
                .onEach { response ->
                    if (response != null) {
                        _successDevelopmentalLog.emit(true)
                        _errorDevelopmentalLog.emit(false)
                        _loadingDevelopmentalLog.emit(false)

                        DevelopmentalLogsCollector(this@BabyViewModel)(response)
                    } else {
                        _successDevelopmentalLog.emit(false)
                        _errorDevelopmentalLog.emit(true)
                        _loadingDevelopmentalLog.emit(false)
                    }
                }
                .catch { DevelopmentalLogsErrorHandler()(this, it) }.launchIn(this)
        }
    }

    /**
     * Sends a like or unlike for one log, then reloads from the server. On the baby log screen it
     * refreshes all three screen loads; elsewhere it reloads only the list named by logType, and
     * an unknown logType reloads nothing. Failures are only logged and leave the UI state as it
     * is.
     */
    fun likeUnlikeBabyLogApi(
        logId: Int?,
        liked: Int,
        logType: String,
        onBabyLogScreen: Boolean? = null
    ) {
        viewModelScope.launch {
            try {
                // The token comes from the stored user row in Room and is sent as a bearer header.
                val userToken = database.loopDao().getUserData()?.token.toString()
                _likeUnlikeApiData["baby_id"] = _babyLogUiState.value.selectedBabyData?.id.toString()
                _likeUnlikeApiData["logType"] = logType
                _likeUnlikeApiData["isLiked"] = liked

                val response = babyApiService.likeUnlikeBabyLog(
                    token = "Bearer $userToken",
                    logId = logId.toString(),
                    likeUnlikeData = _likeUnlikeApiData
                )
                if (response.isSuccessful) {
                    Log.d("Logging", "Success liking/unliking baby log")
                    // The flag is a nullable Boolean, so both null and false take the per-type
                    // branch.
                    if (onBabyLogScreen == true) {
                        refreshBabyData()
                    } else {
                        when (logType) {
                            "feed" -> {
                                getFeedingLog(_babyLogUiState.value.selectedBabyData?.id ?: "")
                            }

                            "diaper" -> {
                                getDiaperLog(_babyLogUiState.value.selectedBabyData?.id ?: "")
                            }

                            "sleep" -> {
                                getSleepLog(_babyLogUiState.value.selectedBabyData?.id ?: "")
                            }

                            "weight" -> {
                                getWeightLog(_babyLogUiState.value.selectedBabyData?.id ?: "")
                            }

                            "developmental" -> {
                                getDevelopmentalLogs(_babyLogUiState.value.selectedBabyData?.id ?: "")
                            }
                        }
                    }
                } else {
                    Log.d("Logging", "Error liking/unliking baby log")
                }

            } catch (e: Exception) {
                Log.d("Logging", "Error liking/unliking baby log", e)
            }
        }
    }

    /**
     * Applies a like or unlike to the local state first, then sends it through
     * likeUnlikeBabyLogApi. The target is found by matching the day string to date and the item id
     * to logId. liked == 1 raises likedCount by one and sets isLiked; any other value lowers it
     * and clears isLiked. For example, a count of 3 becomes 4 on a like and 2 on an unlike, while
     * a null count stays null.
     */
    fun testLikeUnlikeLocal(
        date: String,
        logId: Int?,
        liked: Int,
        logType: String,
        onBabyLogScreen: Boolean? = null
    ) {
        // On the baby log screen only the mixed logs are edited, whatever logType is; logType is
        // still passed to the API call.
        if (onBabyLogScreen == true) {
            _babyLogUiState.update {
                it.copy(
                    babyMixedLogs = it.babyMixedLogs?.map { day ->
                        if (day.day == date) {
                            day.copy(
                                data = day.data.map { item ->
                                    if (item.id == logId) {
                                        item.copy(
                                            likedCount = if (liked == 1) item.likedCount?.inc() else item.likedCount?.dec(),
                                            isLiked = if (liked == 1) true else false
                                        )
                                    } else {
                                        item
                                    }
                                }
                            )
                        } else {
                            day
                        }
                    }
                )
            }
        } else {

            // logType picks which list to edit. An unrecognised type edits nothing locally but
            // still reaches the API call below.
            when (logType) {
                "diaper" -> {
                    _babyLogUiState.update {
                        it.copy(
                            diaperLogs = it.diaperLogs?.map { day ->
                                if (day.day == date) {
                                    day.copy(
                                        data = day.data.map { item ->
                                            if (item.id == logId) {
                                                item.copy(
                                                    likedCount = if (liked == 1) item.likedCount?.inc() else item.likedCount?.dec(),
                                                    isLiked = if (liked == 1) true else false
                                                )
                                            } else {
                                                item
                                            }
                                        }
                                    )
                                } else {
                                    day
                                }
                            }
                        )
                    }
                }

                "feed" -> {
                    // feedingLogData is mapped without a safe call, while the other lists use ?.
                    // and stay null if they were never loaded.
                    _babyLogUiState.update {
                        it.copy(
                            feedingLogData = it.feedingLogData.map { day ->
                                if (day.day == date) {
                                    day.copy(
                                        data = day.data.map { item ->
                                            if (item.id == logId) {
                                                item.copy(
                                                    likedCount = if (liked == 1) item.likedCount?.inc() else item.likedCount?.dec(),
                                                    isLiked = if (liked == 1) true else false
                                                )
                                            } else {
                                                item
                                            }
                                        }
                                    )
                                } else {
                                    day
                                }
                            }
                        )
                    }
                }

                "sleep" -> {
                    _babyLogUiState.update {
                        it.copy(
                            sleepLogs = it.sleepLogs?.map { day ->
                                if (day.day == date) {
                                    day.copy(
                                        data = day.data.map { item ->
                                            if (item.id == logId) {
                                                item.copy(
                                                    likedCount = if (liked == 1) item.likedCount?.inc() else item.likedCount?.dec(),
                                                    isLiked = if (liked == 1) true else false
                                                )
                                            } else {
                                                item
                                            }
                                        }
                                    )
                                } else {
                                    day
                                }
                            }
                        )
                    }
                }

                "weight" -> {
                    _babyLogUiState.update {
                        it.copy(
                            weightLogs = it.weightLogs?.map { day ->
                                if (day.day == date) {
                                    day.copy(
                                        data = day.data.map { item ->
                                            if (item.id == logId) {
                                                item.copy(
                                                    likedCount = if (liked == 1) item.likedCount?.inc() else item.likedCount?.dec(),
                                                    isLiked = if (liked == 1) true else false
                                                )
                                            } else {
                                                item
                                            }
                                        }
                                    )
                                } else {
                                    day
                                }
                            }
                        )
                    }
                }

                "developmental" -> {
                    _babyLogUiState.update {
                        it.copy(
                            developmentalLogs = it.developmentalLogs?.map { day ->
                                if (day.day == date) {
                                    day.copy(
                                        data = day.data.map { item ->
                                            if (item.id == logId) {
                                                item.copy(
                                                    likedCount = if (liked == 1) item.likedCount?.inc() else item.likedCount?.dec(),
                                                    isLiked = if (liked == 1) true else false
                                                )
                                            } else {
                                                item
                                            }
                                        }
                                    )
                                } else {
                                    day
                                }
                            }
                        )
                    }
                }
            }
        }

        // The API call launches its own coroutine, so this returns right after the local edit. A
        // successful response then reloads the list from the server, which replaces the local
        // edit.
        likeUnlikeBabyLogApi(logId, liked, logType, onBabyLogScreen)
    }

    /**
     * Treats the absolute difference as seconds, so argument order does not matter, and truncates
     * it to whole seconds. For example, 1000.0 and 4725.5 give 3725, which is 1 h 2 m 5 s, shown
     * as "1 h 2 m 5 s". A null time or equal times give an empty string.
     */
    fun calculateSleepDuration(startTime: Double?, endTime: Double?): String {
        val duration = if (startTime != null && endTime != null) {
            abs(endTime - startTime).toInt()
        } else {
            0
        }
        val hours = duration / 3600
        val minutes = (duration % 3600) / 60
        val seconds = duration % 60
        // Each part carries a trailing space, and trim removes the last one; 3600 seconds gives "1
        // h".
        return buildString {
            if (hours > 0) append("$hours h ")
            if (minutes > 0) append("$minutes m ")
            if (seconds > 0) append("$seconds s")
        }.trim()
    }

    fun onSolidFoodNameChange(value: String) {
        _solidFoodName.value = value
    }

    /**
     * Rounds to two decimals through an integer. For example, 4 oz gives 118.294, then 11829.4,
     * rounded to 11829, then 118.29 ml.
     */
    private fun convertOzToMl(oz: Double): Double {
        return ((oz * 29.5735 * 100).roundToInt()) / 100.00
    }

    /**
     * For example, 100 ml gives 3.3814, then 338.14, rounded to 338, then 3.38 oz. A non-null
     * Double argument inside this class resolves to this overload rather than the public String
     * one.
     */
    private fun convertMlToOz(ml: Double): Double {
        return ((ml * 0.033814 * 100).roundToInt()) / 100.00
    }

    /**
     * The typed text is stored unchanged and the other unit is derived from it. With the unit set
     * to 0, typing "100" sets the ounce field to "3.38". Text that is not a number, such as
     * "1.2.3", leaves the other field empty, and blank input clears both.
     */
    fun onFeedingAmountChange(value: String) {
        if (_selectedFeedingAmountUnit.value == 0) {
            _feedingAmountInMl.value = value
            if (value.isNotBlank()) _feedingAmountInOz.value = value.toDoubleOrNull()?.let { convertMlToOz(it).toString() } ?: ""
            else _feedingAmountInOz.value = ""
        } else {
            _feedingAmountInOz.value = value
            if (value.isNotBlank()) _feedingAmountInMl.value = value.toDoubleOrNull()?.let { convertOzToMl(it).toString() } ?: ""
            else _feedingAmountInMl.value = ""
        }
    }

    fun onLeftDurationChange(value: String) {
        _leftDurationInput.value = value
    }

    fun onRightDurationChange(value: String) {
        _rightDurationInput.value = value
    }


    fun onLastSideChange(value: String) {
        _lastSide.value = value
    }

    fun onMilkTypeChange(value: String) {
        _milkType.value = value
    }

    fun onBottleDurationChange(value: String) {
        _bottleDuration.value = value
    }

    fun onFeedingNotesChange(value: String) {
        _feedingNotes.value = value
    }

    fun onDatePickerOpen() {
        _openDatePicker.value = true
    }

    fun onDatePickerClose() {
        _openDatePicker.value = false
    }

    /**
     * The timestamp is a string of epoch milliseconds. toLong throws NumberFormatException for
     * anything else, and nothing here catches it.
     */
    fun setFeedingDate(timestamp: String) {
        // The picker's millis are UTC midnight, so the day is read in UTC.
        val sdf = SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }
        val date = Date(timestamp.toLong())
        _feedingDate.value = sdf.format(date).toString()
    }

    /**
     * Stores the picker's display text and its raw timestamp together.
     */
    fun setFeedingStartTime(formattedTime: String, timestamp: String) {
        _feedingStartTime.value = formattedTime
        _feedingStartTimestamp.value = timestamp
    }

    fun openFeedingTimePicker() {
        _feedingTimePicker.value = true
    }

    fun closeFeedingTimePicker() {
        _feedingTimePicker.value = false
    }

    /**
     * The bytes are read during this call, so a later change to the URI's content does not affect
     * the upload.
     */
    fun setFeedingLogImageUri(uri: Uri) {
        _feedingLogImageUri.value = uri
        _feedingLogImageByteArray.value = readBytes(uri)
    }

    fun openSelectImagePopup() {
        _selectImagePopup.value = true
    }

    fun closeSelectImagePopup() {
        _selectImagePopup.value = false
    }

    fun openFeedingAmountDropdown() {
        _feedingAmountDropdown.value = true
    }

    fun closeFeedingAmountDropdown() {
        _feedingAmountDropdown.value = false
    }

    /**
     * Both amounts are cleared so that a number typed in one unit is not read as the other after
     * the switch.
     */
    fun onFeedingAmountUnitChange(unit: Int) {
        _feedingAmountInMl.value = ""
        _feedingAmountInOz.value = ""
        _selectedFeedingAmountUnit.value = unit
    }

    /**
     * Builds the request body for one feeding type, posts it, and on a non-null response body
     * uploads the optional image before clearing the form. feedingType 0 is nursing, 1 is bottle
     * and 2 is solid. Any other value is sent as nursing but gets no type-specific fields, because
     * the second when has no else branch.
     */
    fun addFeedingLog(feedingType: Int, timestamp: String) {
        viewModelScope.launch {
            _loadingAddFeeding.value = true
            try {
                addFeedingDataMap.clear()
                addFeedingDataMap["baby_id"] = _babyLogUiState.value.selectedBabyData?.id ?: ""
                addFeedingDataMap["feedStartTime"] = timestamp
                // Sent on every request alongside feedStartTime.
                addFeedingDataMap["isUTC"] = 1
                addFeedingDataMap["feedingType"] = when (feedingType) {
                    0 -> "nursing"
                    1 -> "bottle"
                    2 -> "solid"
                    else -> "nursing"
                }

                // The amount sent for nursing and bottle is always the millilitre field, which
                // onFeedingAmountChange keeps in step even when the user typed ounces.
                when (feedingType) {
                    0 -> {
                        addFeedingDataMap["lastSide"] = _lastSide.value
                        addFeedingDataMap["leftDuration"] = _leftDurationInput.value
                        addFeedingDataMap["rightDuration"] = _rightDurationInput.value
                        addFeedingDataMap["feedingAmount"] = _feedingAmountInMl.value
                    }

                    1 -> {
                        addFeedingDataMap["milkType"] = _milkType.value
                        addFeedingDataMap["duration"] = _bottleDuration.value
                        addFeedingDataMap["feedingAmount"] = _feedingAmountInMl.value
                    }

                    2 -> {
                        addFeedingDataMap["foodType"] = _solidFoodName.value
                    }
                }

                // Notes are sent for every feeding type, even when empty.
                addFeedingDataMap["notes"] = _feedingNotes.value

                // The token is read from the stored user row just before the request.
                val response = database.loopDao().getUserData()

                val authToken = response?.token.toString()

                val feedingLogResponse =
                    babyApiService.addFeedingLog("Bearer $authToken", addFeedingDataMap)
                if (feedingLogResponse.isSuccessful) {
                    val responseBody = feedingLogResponse.body()
                    // A successful response without a body leaves both flags unchanged; only
                    // loading is cleared, by finally.
                    if (responseBody != null) {
                        _successAddFeeding.value = true
                        // Upload the image if it exists
                        _feedingLogImageByteArray.value?.let { imageBytes ->
                            val requestBody = MultipartBody.Builder()
                                .setType(MultipartBody.FORM).apply {
                                    addFormDataPart(
                                        "baby_id",
                                        _babyLogUiState.value.selectedBabyData?.id ?: ""
                                    )
                                    addFormDataPart("photoType", "feed")
                                    addFormDataPart("log_id", responseBody.id.toString())
                                    // The part is named "photo" with file name "baby_log_image"
                                    // and is always labelled image/jpeg, whatever format the bytes
                                    // are in.
                                    addFormDataPart(
                                        "photo",
                                        "baby_log_image",
                                        imageBytes.toRequestBody(
                                            "image/jpeg".toMediaTypeOrNull(),
                                            0,
                                            imageBytes.size
                                        )
                                    )
                                }.build()

                            val resultBabyImage = babyApiService.addBabyLogImage(
                                token = "Bearer $authToken",
                                requestBody = requestBody
                            )
                            if (resultBabyImage.isSuccessful) {
                                Timber.tag("Logging error add feeding image")
                                    .d(resultBabyImage.toString())
                                println("Feeding Image uploaded")
                            } else {
                                resultBabyImage.errorBody()?.let {
                                    Log.d("Logging error add feeding image", it.string())
                                    it.close()
                                }
                            }
                        }
                        // Keeps the success flag visible for 1.5 seconds before the form is
                        // cleared and the flag drops. Loading stays true during this wait.
                        delay(1500L)
                        // Clear the data and reset the state
                        clearFeedingValues()
                        _successAddFeeding.value = false
                    }

                } else {
                    // The error flag is raised only when an error body is present; a failed
                    // response without one changes no flag.
                    feedingLogResponse.errorBody()?.let {
                        _errorAddFeeding.value = true
                        Log.d("Logging error add feeding", it.string())
                        it.close()
                        delay(1000L)
                        _errorAddFeeding.value = false
                    }
                }
            } catch (e: Exception) {
                // Exceptions, including network failures, are only logged, and the finally block
                // still clears loading.
                Log.d("Logging", "Error adding feeding log", e)
            } finally {
                _loadingAddFeeding.value = false
            }

        }
    }

    /**
     * Resets every input field and the selected image, and sets the time and date back to now. The
     * amount unit, feedingStartTimestamp and the picker and popup flags keep their values.
     */
    fun clearFeedingValues() {
        _feedingAmountInMl.value = ""
        _feedingAmountInOz.value = ""
        _leftDurationInput.value = ""
        _rightDurationInput.value = ""
        _bottleDuration.value = ""
        _lastSide.value = ""
        _milkType.value = ""
        _feedingStartTime.value =
            LocalTime.now().format(DateTimeFormatter.ofPattern("h:mm a", Locale.getDefault()))
                .toString()
        _feedingDate.value =
            LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.getDefault()))
                .toString()
        _feedingNotes.value = ""
        _solidFoodName.value = ""
        _feedingLogImageUri.value = null
        _feedingLogImageByteArray.value = null
    }

    /**
     * Public display form. Null gives "N/A", and 100 ml gives "3.38". The default locale can make
     * the decimal separator a comma.
     */
    fun convertMlToOz(ml: Double?): String {
        return if (ml != null) {
            val oz = ml * 0.033814
            String.format(Locale.getDefault(), "%.2f", oz) // Round to 2 decimal places
        } else {
            "N/A"
        }
    }

    /**
     * Null gives "N/A" and zero or less gives "0 sec". Otherwise only non-zero parts are kept, so
     * 3725 gives "1 h 2 min 5 sec" and 120 gives "2 min".
     */
    fun secondsToDuration(seconds: Long?): String {
        if (seconds == null) return "N/A"
        if (seconds <= 0) return "0 sec"

        val hours = seconds / 3600
        val minutes = (seconds % 3600) / 60
        val remainingSeconds = seconds % 60

        val durationParts = mutableListOf<String>()
        if (hours > 0) durationParts.add("$hours h")
        if (minutes > 0) durationParts.add("$minutes min")
        if (remainingSeconds > 0) durationParts.add("$remainingSeconds sec")

        return durationParts.joinToString(" ")
    }

    /**
     * For example, 3.5 kg times 2.20462 gives 7.71617, shown as "7.72". Null gives "N/A".
     */
    fun kgToLbs(kg: Double?): String {
        return if (kg != null) {
            val lbs = kg * weightConversionFactor
            String.format(Locale.getDefault(), "%.2f", lbs) // Format to two decimal places
        } else "N/A"
    }

    /**
     * Rounds to whole kilograms: 10 lbs gives 4.5359 kg, shown as "5".
     */
    fun lbsToKgs(lbs: Double?): String {
        return if (lbs != null) {
            val kg = lbs * 0.45359237
            kg.roundToInt().toString()
        } else "N/A"
    }

    /**
     * A missing token is turned into an IllegalStateException, which the catch below logs. On
     * success the flag stays up for one second; getFeedingLog launches its own coroutine, so the
     * reload runs during that wait.
     */
    fun deleteFeedingLog(logId: String) {
        viewModelScope.launch {
            try {
                val userToken = database.loopDao().getUserData()?.token?.toString()
                if (userToken == null) throw IllegalStateException("Token not found")

                val response = babyApiService.deleteFeedingLog(
                    token = "Bearer $userToken",
                    id = logId,
                )
                if (response.isSuccessful) {
                    _successDeletingFeedingLog.value = true
                    println("Deleted feeding log")
                    // the list reloads, so the deleted row leaves it
                    getFeedingLog(_babyLogUiState.value.selectedBabyData?.id ?: "")
                    delay(1000L)
                    _successDeletingFeedingLog.value = false
                } else {
                    response.errorBody()?.let {
                        Log.d("Logging error delete feeding", it.string())
                        it.close()
                    }
                }
            } catch (e: Exception) {
                Log.d("Logging", "Error deleting feeding log", e)
            }
        }
    }

    private fun updateDiaperLogData(newList: List<DiaperLogResponse>) {
        _diaperLogData.value = newList
    }

    /**
     * Removes every entry equal to the given one from the local list only; nothing is sent to the
     * server. A null list is left as is.
     */
    fun deleteDiaperEntry(entryToDelete: DiaperLogResponse) {
        val updatedList = _diaperLogData.value?.filter { it != entryToDelete }
        if (updatedList != null) {
            updateDiaperLogData(updatedList)
        }
    }

    /**
     * Same flow as deleteFeedingLog, but it reloads through getDiaperLog and uses the diaper
     * success flag.
     */
    fun deleteDiaperLog(logId: String) {
        viewModelScope.launch {
            try {
                val userToken = database.loopDao().getUserData()?.token?.toString()
                if (userToken == null) throw IllegalStateException("Token not found")

                val response = babyApiService.deleteDiaperLog(
                    token = "Bearer $userToken",
                    id = logId,
                )
                if (response.isSuccessful){
                    _successDeletingDiaperLog.value = true
                    println("Deleted diaper log")
                    // the list reloads, so the deleted row leaves it
                    getDiaperLog(_babyLogUiState.value.selectedBabyData?.id ?: "")
                    delay(1000L)
                    _successDeletingDiaperLog.value = false
                }
                else {
                    response.errorBody()?.let {
                        Log.d("Logging error delete diaper", it.string())
                        it.close()
                    }
                }
            } catch (e: Exception) {
                Log.d("Logging", "Error deleting diaper log", e)
            }
        }
    }

    private fun updateSleepLogData(newList: List<SleepLogResponse>) {
        _sleepLogData.value = newList
    }

    /**
     * Local-only removal from the sleep list, by equality, as in deleteDiaperEntry.
     */
    fun deleteSleepEntry(entryToDelete: SleepLogResponse) {
        val updatedList = _sleepLogData.value?.filter { it != entryToDelete }
        if (updatedList != null) {
            updateSleepLogData(updatedList)
        }
    }

    /**
     * On success it raises the sleep flag for one second while getSleepLog reloads the list in its
     * own coroutine.
     */
    fun deleteSleepLog(logId: String) {
        viewModelScope.launch {
            try {
                val userToken = database.loopDao().getUserData()?.token.toString()

                val response = babyApiService.deleteSleepLog(
                    token = "Bearer $userToken",
                    id = logId,
                )
                if (response.isSuccessful) {
                    _successDeletingSleepLog.value = true
                    println("Deleted sleep log")
                    // the list reloads, so the deleted row leaves it
                    getSleepLog(_babyLogUiState.value.selectedBabyData?.id ?: "")
                    delay(1000L)
                    _successDeletingSleepLog.value = false
                } else {
                    response.errorBody()?.let {
                        Log.d("Logging error delete sleep", it.string())
                        it.close()
                    }
                }
            } catch (e: Exception) {
                Log.d("Logging", "Error deleting sleep log", e)
            }
        }
    }

    /**
     * Reloading through getWeightLog also resets the weight success and error flags before the new
     * request.
     */
    fun deleteWeightLog(logId: String) {
        viewModelScope.launch {
            try {
                val userToken = database.loopDao().getUserData()?.token.toString()

                val response = babyApiService.deleteWeightLog(
                    token = "Bearer $userToken",
                    id = logId,
                )
                if (response.isSuccessful) {
                    _successDeletingWeightLog.value = true
                    println("Deleted weight log")
                    // the list reloads, so the deleted row leaves it
                    getWeightLog(_babyLogUiState.value.selectedBabyData?.id ?: "")
                    delay(1000L)
                    _successDeletingWeightLog.value = false
                } else {
                    response.errorBody()?.let {
                        Log.d("Logging error delete weight", it.string())
                        it.close()
                    }
                }
            } catch (e: Exception) {
                Log.d("Logging", "Error deleting weight log", e)
            }
        }
    }

    /**
     * No success flag is raised here. A successful delete only reloads the developmental logs,
     * whose loading and success flags then show the outcome.
     */
    fun deleteDevelopmentalLog(logId: String) {
        viewModelScope.launch {
            try {
                val userToken = database.loopDao().getUserData()?.token.toString()

                val response = babyApiService.deleteDevelopmentalLog(
                    token = "Bearer $userToken",
                    id = logId,
                )
                if (response.isSuccessful) {
                    println("Deleted developmental log")
                    getDevelopmentalLogs(_babyLogUiState.value.selectedBabyData?.id ?: "")
                }
                else {
                    response.errorBody()?.let {
                        Log.d("Logging error delete developmental", it.string())
                        it.close()
                    }
                }
            } catch (e: Exception) {
                Log.d("Logging", "Error deleting developmental log", e)
            }
        }
    }
}
