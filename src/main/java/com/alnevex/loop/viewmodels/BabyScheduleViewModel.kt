/*
 * Keeps the schedule state for one selected baby and writes that baby's schedule changes to
 * Firestore, partly through BabyScheduleRepository and partly with direct Firestore calls.
 * setBabyData has to run first, because the observation, status, delay and edit paths all read the
 * selected baby's id from babyScheduleUiState. getBabyScheduleStatus works out the schedule key
 * the baby's age needs and then restarts two collections: the schedule items and the schedule
 * document. Each schedule-document emission runs the mismatch check and copies the stored delay
 * into local state. The add forms each build a map of data, dataType, date, isUTC and time and
 * send it through addCustomScheduleItem, while editScheduleItem rebuilds a whole item from the
 * edit state and the loaded item. Many actions raise a success or error flag and clear it again
 * after a fixed pause.
 */
package com.alnevex.loop.viewmodels

import android.content.res.Resources
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.alnevex.loop.data.BabyMemberDataModel
import com.alnevex.loop.firestore.BabyScheduleModel
import com.alnevex.loop.firestore.BabyScheduleRepository
import com.alnevex.loop.firestore.BabyStaticSchedules
import com.alnevex.loop.firestore.ScheduleModel
import com.alnevex.loop.uiStates.AddCustomDevelopmentalSchedule
import com.alnevex.loop.uiStates.AddCustomDiaperScheduleState
import com.alnevex.loop.uiStates.AddCustomFeedingScheduleState
import com.alnevex.loop.uiStates.AddCustomSleepScheduleState
import com.alnevex.loop.uiStates.AddCustomWeightScheduleState
import com.alnevex.loop.uiStates.AddDelayStatus
import com.alnevex.loop.uiStates.BabyScheduleState
import com.alnevex.loop.uiStates.EditScheduleUiState
import com.alnevex.loop.uiStates.MarkLoggedStatus
import com.alnevex.loop.uiStates.RemoveDelayStatus
import com.alnevex.loop.uiStates.SaveNewScheduleState
import com.alnevex.loop.uiStates.ScheduleKeyConfig
import com.alnevex.loop.utility.TimeUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlin.math.abs

/**
 * Holds the schedule state for the selected baby and for the custom feeding, sleep, diaper, weight
 * and developmental entry forms, and writes schedule changes to Firestore (replacing a baby's
 * schedules with a copy of a saved schedule, adding, editing and deleting items, delays). Work runs
 * in viewModelScope, so it is cancelled when the ViewModel is cleared.
 */
@HiltViewModel
class BabyScheduleViewModel @Inject constructor(
    internal val babyScheduleRepository: BabyScheduleRepository,
) : ViewModel() {

    private var generateScheduleListener: ListenerRegistration? = null
    /**
     * Holds the coroutine that collects the schedule document flow. observeBabyScheduleConfig
     * cancels it before starting a new collection, and onCleared cancels it too.
     */
    private var scheduleDetailsJob: Job? = null
    private var scheduleListener: ListenerRegistration? = null
    /**
     * Holds the coroutine that collects the schedule item stream, so that only one collection runs
     * at a time. observerBabyScheduleStream replaces it on each call, and onCleared cancels it.
     */
    private var scheduleStreamJob: Job? = null

    /**
     * Baby-specific schedule state (UI-friendly). Starts in the loading state so the screen shows
     * progress until schedule data has been fetched. Only this class and its collectors mutate it;
     * screens read babyScheduleUiState.
     */
    internal val _babyScheduleUiState = MutableStateFlow(BabyScheduleState(loadingCurrentSchedule = true))
    /**
     * Read-only view for screens. Every write goes through _babyScheduleUiState.update or a direct
     * assignment inside this class.
     */
    val babyScheduleUiState: StateFlow<BabyScheduleState> =
        _babyScheduleUiState.asStateFlow()

    private val _generatedSchedule = MutableStateFlow<List<ScheduleModel>>(emptyList())
    val generatedSchedule: StateFlow<List<ScheduleModel>> = _generatedSchedule.asStateFlow()

    private val _loadingGeneratedSchedule = MutableStateFlow(false)
    val loadingGeneratedSchedule: StateFlow<Boolean> = _loadingGeneratedSchedule.asStateFlow()

    /**
     * Progress of saveScheduleToFirestore: a loading flag plus one success flag per step. The
     * flags are never cleared by the save itself, so resetSaveScheduleVariables must run before
     * another save can be tracked.
     */
    private val _saveNewScheduleState = MutableStateFlow(SaveNewScheduleState())
    val saveNewScheduleState: StateFlow<SaveNewScheduleState> = _saveNewScheduleState.asStateFlow()

    //feeding schedule state
    private val _addFeedingScheduleState = MutableStateFlow(AddCustomFeedingScheduleState())
    val addFeedingScheduleState: StateFlow<AddCustomFeedingScheduleState> = _addFeedingScheduleState.asStateFlow()

    //schedule item loading state
    private val _loadingAddCustomScheduleItem = MutableStateFlow(false)
    /**
     * Stays true for the whole of addCustomScheduleItem, including its 1500 ms pause after the
     * writes. resetAddCustomScheduleVariables also clears it.
     */
    val loadingAddCustomScheduleItem: StateFlow<Boolean> = _loadingAddCustomScheduleItem.asStateFlow()

    //sleep schedule state
    private val _sleepScheduleState = MutableStateFlow(AddCustomSleepScheduleState())
    val sleepScheduleState = _sleepScheduleState.asStateFlow()

    /**
     * Holds both the item loaded for editing (editScheduleItem) and the edited field values.
     * editScheduleItem falls back to the loaded item wherever a timestamp or seconds field is
     * still 0.
     */
    internal val _editScheduleUiState = MutableStateFlow(EditScheduleUiState())
    val editScheduleUiState = _editScheduleUiState.asStateFlow()

    //diaper schedule state
    private val _diaperScheduleState = MutableStateFlow(AddCustomDiaperScheduleState())
    val diaperScheduleState: StateFlow<AddCustomDiaperScheduleState> = _diaperScheduleState.asStateFlow()

    //weight schedule state
    private val _weightScheduleState = MutableStateFlow(AddCustomWeightScheduleState())
    val weightScheduleState: StateFlow<AddCustomWeightScheduleState> = _weightScheduleState.asStateFlow()

    //developmental schedule state
    private val _developmentalScheduleState = MutableStateFlow(AddCustomDevelopmentalSchedule())
    val developmentalScheduleState: StateFlow<AddCustomDevelopmentalSchedule> = _developmentalScheduleState.asStateFlow()

    /**
     * Only the baby is replaced here. Schedules, keys and flags left from an earlier baby stay in
     * the state until new emissions overwrite them or clearAndResetValues runs.
     */
    fun setBabyData(babyData: BabyMemberDataModel) {
        _babyScheduleUiState.update {
            it.copy(selectedBabyData = babyData)
        }

        Log.d("BabyScheduleViewModel", "Baby data set: $babyData")
    }

    /**
     * getBabyScheduleStatus calls this only when the age lookup returns a result. A null lookup
     * therefore leaves the previously needed key in place.
     */
    fun setCurrentScheduleNeededKey(scheduleNeededKey: BabyStaticSchedules.ScheduleResult) {
        _babyScheduleUiState.update {
            it.copy(currentScheduleNeededKey = scheduleNeededKey)
        }
    }

    /**
     * Returns at once when no baby is selected. Errors from the flow reach
     * handleScheduleStreamError through catch. Emitted values go to the collector built by
     * scheduleStreamResultCollector with this ViewModel.
     */
    fun observerBabyScheduleStream() {

        val selectedBabyId = babyScheduleUiState.value.selectedBabyData?.id ?: return

        // Cancelling first means repeated calls, for example every getBabyScheduleStatus reload,
        // keep a single collection running instead of stacking them.
        scheduleStreamJob?.cancel()

        scheduleStreamJob = viewModelScope.launch {
            babyScheduleRepository.observeBabyScheduleStream(selectedBabyId)
                .catch { error ->
                    handleScheduleStreamError(error)
                }
                .collect(scheduleStreamResultCollector(this@BabyScheduleViewModel))
        }
    }

    /**
     * Sets the button label from the list: an empty list gives "Add Schedule", and one item or
     * more gives "View Schedule". The list is stored as received.
     */
    internal fun handleScheduleStreamSuccess(
        schedules: List<ScheduleModel>,
    ) {

        viewModelScope.launch {
            _babyScheduleUiState.update { state ->
                state.copy(
                    schedulesData = schedules,
                    scheduleButtonText = if (schedules.isNotEmpty()) {
                        "View Schedule"
                    } else {
                        "Add Schedule"
                    },
                )
            }
        }

    }

    /**
     * babyScheduleStreamError is true only for Resources.NotFoundException. Any other error sets
     * it to false but still records its localized message, which may be null.
     */
    internal fun handleScheduleStreamError(error: Throwable) {

        _babyScheduleUiState.update { state ->
            state.copy(
                babyScheduleStreamError = error is Resources.NotFoundException,
                babyScheduleStreamErrorText = error.localizedMessage,
            )
        }

        logError("Schedule Stream Observation Error", error)

    }

    /**
     * Returns when no baby is selected. scheduleConfig is not stored in the state; it is handed to
     * the collector built by scheduleConfigResultCollector, so each new call replaces the keys
     * used by the mismatch check.
     */
    fun observeBabyScheduleConfig(
        scheduleConfig: ScheduleKeyConfig,
    ) {

        val selectedBabyId = babyScheduleUiState.value.selectedBabyData?.id ?: return

        scheduleDetailsJob?.cancel()

        scheduleDetailsJob = viewModelScope.launch {

            // The error text is cleared at the start of each new collection, so a message from an
            // earlier failed collection does not stay on screen.
            _babyScheduleUiState.update { it.copy(babyScheduleDetailsErrorText = null) }

            babyScheduleRepository.observeBabyScheduleConfig(babyId = selectedBabyId)
                .catch { error ->
                    handleScheduleConfigError(error)
                }
                .collect(scheduleConfigResultCollector(this@BabyScheduleViewModel, scheduleConfig))
        }

    }

    /**
     * If usingSavedScheduleOfType is null, toString() yields the text "null", and
     * checkScheduleMismatch treats that as no active schedule. Example: a stored type "a" with
     * neededKey "b" raises scheduleMismatch, while neededKey "a" with neededKeyList ["a","c"]
     * leaves it false.
     */
    internal fun handleScheduleConfigSuccess(
        schedule: BabyScheduleModel,
        scheduleConfig: ScheduleKeyConfig,
    ) {

        viewModelScope.launch {

            // Runs on the incoming schedule before babyScheduleDetails in the state is replaced, so
            // it works only from the values passed in, not from the state.
            checkScheduleMismatch(
                currentSchedule = schedule.usingSavedScheduleOfType.toString(),
                isModified = schedule.isModified,
                currentScheduleNeededKey = scheduleConfig.neededKey,
                currentScheduleNeededKeyList = scheduleConfig.neededKeyList
            )

            _babyScheduleUiState.update { state ->
                state.copy(
                    babyScheduleDetails = schedule,
                    loadingCurrentSchedule = false,
                    babyScheduleDetailsErrorText = null,
                )
            }

            // Runs only after babyScheduleDetails and the loading flag have been updated in the
            // same coroutine.
            copyFirestoreSavedDelayToLocal()
        }

    }

    /**
     * Shared by both observation error handlers, so they log under the same tag.
     */
    private fun logError(message: String, error: Throwable) {
        Log.e("BabyScheduleViewModel", message, error)
    }

    /**
     * scheduleUnavailable is reset to false for any other error type.
     */
    internal fun handleScheduleConfigError(error: Throwable) {
        // The message is kept for every error type. observeBabyScheduleConfig and
        // handleScheduleConfigSuccess set it back to null.
        _babyScheduleUiState.update { currentState ->
            currentState.copy(
                scheduleUnavailable = error is Resources.NotFoundException,
                babyScheduleDetailsErrorText = error.localizedMessage
            )
        }
        logError("Schedule Observation Error", error)
    }

    /**
     * This wrapper and the next three each build a new handler or collector from the matching
     * factory, passing this ViewModel, every time one value arrives, and then emit that single
     * value into it.
     */
    private suspend fun handleGenerateScheduleError(error: Throwable) =
        generateScheduleErrorHandler(this).emit(error)

    private suspend fun handleGenerateScheduleResult(result: Result<List<ScheduleModel>>) =
        generateScheduleResultCollector(this).emit(result)

    private suspend fun handleMarkAsLoggedError(error: Throwable) =
        markLoggedErrorHandler(this).emit(error)

    private suspend fun handleMarkAsLoggedResult(status: MarkLoggedStatus) =
        markLoggedStatusCollector(this).emit(status)

    /**
     * Called only from onCleared. Removing the registrations detaches any Firestore snapshot
     * listeners they hold.
     */
    private fun cleanupListener() {
        scheduleListener?.remove()
        generateScheduleListener?.remove()
        scheduleListener = null
    }

    /**
     * viewModelScope is cancelled when the ViewModel is cleared anyway. Cancelling the two jobs
     * here stops their collections explicitly as well.
     */
    override fun onCleared() {
        super.onCleared()
        cleanupListener()
        scheduleDetailsJob?.cancel()
        scheduleStreamJob?.cancel()
    }

    /**
     * Checks if the current active schedule key matches the required key or one of the
     * user-choice keys, and flags whether the schedule has been customized.
     *
     * @param currentSchedule The schedule key currently active for the baby.
     * @param currentScheduleNeededKey The key required for the baby's current age/weeks, if any.
     * @param currentScheduleNeededKeyList The keys the user may choose from, if any.
     * @param isModified Whether the active schedule has been customized.
     */
    private fun checkScheduleMismatch(
        currentSchedule: String,
        currentScheduleNeededKey: String? = null,
        currentScheduleNeededKeyList: List<String>? = null,
        isModified: Boolean
    ) {

        // The flag is recomputed on every call, so it starts cleared and the checks below raise it.
        _babyScheduleUiState.update { it.copy(scheduleMismatch = false) }

        // The caller passes the text of a possibly null key, so both "null" and an empty string
        // count as no active schedule and raise the flag.
        if (currentSchedule == "null" || currentSchedule.isEmpty()) {
            _babyScheduleUiState.update { currentState ->
                currentState.copy(
                    scheduleMismatch = true,
                )
            }
        }

        // scheduleModified is rewritten on every call. scheduleMismatch is cleared at the start of
        // each call and raised only by the checks in this method.
        if (isModified) {
            _babyScheduleUiState.update { currentState ->
                currentState.copy(
                    scheduleModified = true,
                )
            }
        } else {
            _babyScheduleUiState.update { currentState ->
                currentState.copy(
                    scheduleModified = false,
                )
            }
        }


        // A null needed key skips this check. Example: an active key "a" with needed key "b"
        // raises the flag.
        if (currentScheduleNeededKey != null && currentSchedule != currentScheduleNeededKey) {
            _babyScheduleUiState.update { currentState ->
                currentState.copy(
                    scheduleMismatch = true,
                )
            }
        }
        // A null list skips this check. getBabyScheduleStatus sends null instead of an empty list,
        // because an empty list contains nothing and would raise the flag for every key.
        if (currentScheduleNeededKeyList != null && !currentScheduleNeededKeyList.contains(currentSchedule)) {
            _babyScheduleUiState.update { currentState ->
                currentState.copy(
                    scheduleMismatch = true,
                )
            }
        }
    }

    /**
     * The work is handed to deleteScheduleItemAction inside viewModelScope. This method tracks no
     * progress and no errors itself.
     */
    fun deleteScheduleItem(documentId: String) {
        viewModelScope.launch {
            deleteScheduleItemAction(this@BabyScheduleViewModel, documentId)
        }
    }

    /**
     * The loading flag set here lives in babyScheduleUiState. Errors caught in the flow go to
     * handleGenerateScheduleError, and each emitted result goes to handleGenerateScheduleResult.
     */
    fun generateNewSchedule(scheduleKey: String) {
        viewModelScope.launch {
            _babyScheduleUiState.update { currentState ->
                currentState.copy(
                    loadingGeneratedSchedule = true
                )
            }
            // Stored before generating, so a later saveScheduleToFirestore copies the saved
            // schedule for this same key.
            setFinalSelectedScheduleKey(scheduleKey)

            val generateScheduleresult = babyScheduleRepository.generateSchedule(scheduleKey = scheduleKey).catch { error ->
                handleGenerateScheduleError(error)
            }
            // collect suspends this coroutine until the repository flow completes. Each emitted
            // Result, success or failure, goes through the same handler.
            generateScheduleresult.collect { result ->
                handleGenerateScheduleResult(result)
            }
        }
    }

    /**
     * saveScheduleToFirestore reads this key to choose which savedSchedules document to copy, and
     * it also writes it as usingSavedScheduleOfType.
     */
    private fun setFinalSelectedScheduleKey(selectedScheduleKey: String) {
            _babyScheduleUiState.update { currentState ->
                currentState.copy(
                    finalSelectedScheduleKey = selectedScheduleKey,
                )
            }
    }

    /**
     * Reloads everything for the selected baby. It derives the needed key from the baby's age,
     * collects the user-choice document keys, restarts both observations with those keys and
     * clears the loading flag later. A missing age counts as 0 months, and weeks are passed on as
     * they are, possibly null. Saves, delay changes and edits call this again to refresh the
     * state.
     */
    fun getBabyScheduleStatus() {

        viewModelScope.launch {
            _babyScheduleUiState.update { currentState ->
                currentState.copy(
                    loadingCurrentSchedule = true
                )
            }

            // Get the required keys based on age
            val currentStatusKey = BabyStaticSchedules.getRequiredBabyScheduleKey(
                _babyScheduleUiState.value.selectedBabyData?.ageDetails?.months ?: 0,
                _babyScheduleUiState.value.selectedBabyData?.ageDetails?.weeks
            )


            // A null lookup leaves currentScheduleNeededKey unchanged and sends a null neededKey
            // below, which turns off the single-key check.
            currentStatusKey?.let {
                setCurrentScheduleNeededKey(scheduleNeededKey = currentStatusKey)
            }

            val currentScheduleKeyList = mutableListOf<String>()

            // Each choice map adds its documentKey entry. A choice without that entry adds an
            // empty string to the list.
            currentStatusKey?.userChoice?.forEach { choice ->

                val keyOfTheSchedule = choice["documentKey"] ?: ""
                currentScheduleKeyList.add(keyOfTheSchedule)
            }
            // Start the observation
            observerBabyScheduleStream()

            // Both observations restart with the keys just computed. An empty choice list is sent
            // as null so that checkScheduleMismatch skips the list check.
            observeBabyScheduleConfig(
                ScheduleKeyConfig(
                    neededKey = currentStatusKey?.key,
                    neededKeyList = if(currentScheduleKeyList.isNotEmpty()){ currentScheduleKeyList}else{ null}
                )
            )

            // loadingCurrentSchedule is cleared after a fixed 1200 ms, whether or not the observed
            // data has arrived by then.
            delay(1200L)

            // Runs even if the config emission already cleared the flag, and it can also hide the
            // loader before the first emission has arrived.
            _babyScheduleUiState.update { currentState ->
                currentState.copy(
                    loadingCurrentSchedule = false
                )
            }
        }

    }

    /**
     * Takes the absolute difference of two second counts, so their order does not matter, and null
     * on either side gives 0. toInt drops any fraction. Example: start 1000.0 and end 8265.5 give
     * 7265 seconds, which is 2 h, 1 m and 5 s, so the result is "2 h 1 m 5 s".
     */
    fun calculateSleepDuration(startTime: Double?, endTime: Double?): String {

        val totalSeconds = if (startTime != null && endTime != null) {
            abs(endTime - startTime).toInt()
        } else {
            0
        }

        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        // Units that are zero are left out, and trim removes the trailing space: 7200 seconds give
        // "2 h". A zero total returns an empty string.
        return buildString {
            if (hours > 0) {
                append("$hours h ")
            }
            if (minutes > 0) {
                append("$minutes m ")
            }
            if (seconds > 0) {
                append("$seconds s")
            }
        }
            .trim()
    }

    /**
     * loggedTime is read as epoch seconds. Both dates use the device's default zone, so 23:30
     * yesterday and 00:10 today count as different days. Any exception, such as an instant outside
     * the supported range, returns false.
     */
    fun checkIfLoggedToday(loggedTime: Long): Boolean {

        return try {

            val currentDate = LocalDate.now()
            val loggedDate = Instant.ofEpochSecond(loggedTime)
                .atZone(ZoneId.systemDefault())
                .toLocalDate()

            currentDate == loggedDate
        } catch (e: Exception) {

            Log.d("BabyScheduleViewModel", "Error checkIfLoggedToday: $e")

            false
        }
    }

    /**
     * Flow errors go to handleMarkAsLoggedError through catch. catch only sees upstream errors, so
     * an exception thrown inside the collect block, or by the repository call itself, reaches the
     * outer try and sets markAsLoggedStatus to Error.
     */
    fun markScheduleAsLogged(documentId: String, timeStamp: Long) {

        viewModelScope.launch {

            try {

                babyScheduleRepository.markAsLogged(
                    babyId = _babyScheduleUiState.value.selectedBabyData?.id ?: "",
                    documentId = documentId,
                    timestamp = timeStamp
                ).catch { exception ->

                    handleMarkAsLoggedError(exception)

                }.collect { action ->
                    handleMarkAsLoggedResult(action)
                }
            } catch (e: Exception) {

                _babyScheduleUiState.update { it.copy(markAsLoggedStatus = MarkLoggedStatus.Error(e)) }
                Log.d("BabyScheduleViewModel", "Error marking as logged: $e")

            }
        }
    }

    /**
     * Replaces the whole state, including selectedBabyData, with the default constructor rather
     * than the loading value the field starts with. The running observation jobs are not
     * cancelled, so their next emissions still write into the new state, and setBabyData must run
     * again before any call that needs the baby.
     */
    fun clearAndResetValues() {

        _babyScheduleUiState.value = BabyScheduleState()
    }

    /**
     * Empties only the generated list. The generation loading flag and finalSelectedScheduleKey
     * are left as they are.
     */
    fun clearGeneratedSchedule() {

        _generatedSchedule.value = emptyList()
    }

    /**
     * Replaces the baby's schedules with a copy of a saved schedule in Firestore. The saved
     * schedule copied comes from finalSelectedScheduleKey in the UI state. Progress flags in the
     * save state are set in order: deleted, added, cover appointed.
     */
    fun saveScheduleToFirestore() {
        // The steps run in order inside one coroutine, and each await suspends until its Firestore
        // task finishes. A failure at any step skips the remaining steps and goes to the catch at
        // the end.
        viewModelScope.launch {
            try {
                _saveNewScheduleState.update { it.copy(isSaveScheduleLoading = true) }

                val firestore = Firebase.firestore

                // The baby's document in babySchedules holds the schedule flags written below, and
                // its schedules subcollection holds the items that are replaced.
                val docRef = firestore.collection("babySchedules")
                    .document(_babyScheduleUiState.value.selectedBabyData?.id ?: "")

                var oldSchedule = docRef.collection("schedules")

                // Source of the copy: the schedules subcollection of the saved schedule whose key
                // generateNewSchedule recorded.
                var staticScheduleCopy = firestore.collection("savedSchedules")
                    .document(_babyScheduleUiState.value.finalSelectedScheduleKey)
                    .collection("schedules")


                // 1. delete all existing schedules of this baby
                val babySchedulesSnapshot: QuerySnapshot = oldSchedule.get().await()
                // Deletes are awaited one by one and are not atomic. With no existing documents
                // (a first schedule) there is nothing to delete and the step counts as done.
                for (snapshot in babySchedulesSnapshot.documents) {
                    val scheduleRef = snapshot.reference
                    scheduleRef.delete().addOnSuccessListener {
                        Log.d("BabyScheduleViewModel", "Old schedule deleted")
                        _saveNewScheduleState.update { it.copy(deleteOldScheduleSuccess = true) }
                    }.await()
                }
                _saveNewScheduleState.update { it.copy(deleteOldScheduleSuccess = true) }

                // 2. reading savedSchedule from savedSchedules collection
                val savedScheduleSnapshot = staticScheduleCopy.get().await()


                // 3. Add schedule to Firebase
                val batch = firestore.batch()

                // Each copied document gets a new automatic ID under the baby's schedules, so the
                // IDs from the saved schedule are not kept. A document with null data is written
                // as an empty map. All the writes go into one batch, so they commit together or
                // not at all.
                for (schedule in savedScheduleSnapshot.documents) {
                    val scheduleDocRef = oldSchedule.document()
                    val scheduleData = schedule.data ?: emptyMap()
                    batch.set(scheduleDocRef, scheduleData)

                }

                // addOnSuccessListener runs once the commit succeeds. await then resumes the
                // coroutine, or throws into the catch below if the commit failed.
                batch.commit().addOnSuccessListener {
                    Log.d("BabyScheduleViewModel", "New schedule saved")
                    _saveNewScheduleState.update { it.copy(saveNewScheduleSuccess = true) }
                }.await()


                // Clears the delay and the modified flag and records which saved schedule is now
                // in use. checkScheduleMismatch later compares usingSavedScheduleOfType with the
                // needed key. delayedBy is stored as text, as copyFirestoreSavedDelayToLocal
                // expects.
                val updateBabyForBabyScheduleData = mapOf(
                    "delayedBy" to "0",
                    "isDelayed" to false,
                    "isUsingSavedSchedule" to true,
                    "usingSavedScheduleOfType" to  _babyScheduleUiState.value.finalSelectedScheduleKey,
                    "isModified" to false
                )

                // A Firestore update fails on a missing document, so existence is checked first
                // and set creates the document when needed. Only the update branch reloads the
                // schedule status from its success listener.
                val docSnapshot = docRef.get().await()
                if (docSnapshot.exists()) {
                    docRef.update(updateBabyForBabyScheduleData).addOnSuccessListener {
                        Log.d("BabyScheduleViewModel", "Baby document updated")
                        _saveNewScheduleState.update { it.copy(updateBabyDocumentSuccess = true) }
                        getBabyScheduleStatus()

                    }.await()
                }
                else{
                    docRef.set(updateBabyForBabyScheduleData).addOnSuccessListener {
                        Log.d("BabyScheduleViewModel", "Baby document created")
                        _saveNewScheduleState.update { it.copy(updateBabyDocumentSuccess = true) }
                    }.await()
                }

                // The 800 ms pause keeps the loading indicator visible briefly after the last
                // write before it is cleared.
                delay(800)
                _saveNewScheduleState.update { it.copy(isSaveScheduleLoading = false) }
            } catch (e: Exception) {
                Log.d("BabyScheduleViewModel", "Error saveScheduleToFirestore: $e")
                // Any failure, including a rejected commit, ends loading without setting an error
                // flag. Success flags set by earlier steps stay set.
                _saveNewScheduleState.update { it.copy(isSaveScheduleLoading = false) }
            }
        }

    }


    fun resetSaveScheduleVariables() {
        _saveNewScheduleState.value = SaveNewScheduleState()
    }

    /**
     * Add a custom schedule item
     */
    fun addCustomScheduleItem(scheduleItemData: Map<String, Any?>) {
        // Every add form ends up here. The item is added with a new automatic ID under
        // babySchedules/{babyId}/schedules, and then the baby document's isModified is set to true
        // so the mismatch check reports a customized schedule. A missing baby throws inside the
        // try and is only logged.
        viewModelScope.launch {
            _loadingAddCustomScheduleItem.value = true
            try {
                val babyId =
                    _babyScheduleUiState.value.selectedBabyData?.id ?: throw IllegalStateException("No baby selected")
                val db = Firebase.firestore
                val babySchedulesRef = db.collection("babySchedules").document(babyId)

                // On failure the listener logs first, then await throws, so the isModified update
                // is skipped and control goes to the catch.
                db.collection("babySchedules")
                    .document(babyId)
                    .collection("schedules")
                    .add(scheduleItemData)
                    .addOnSuccessListener {
                        _babyScheduleUiState.update { it.copy(
                            successAddingCustomScheduleItem = true
                        ) }
                        Log.d("BabyScheduleViewModel", "Custom schedule item added")
                    }
                    .addOnFailureListener { e ->
                        Log.d("BabyScheduleViewModel", "Error adding custom schedule item: $e")
                    }.await()

                // update needs an existing baby document. If it is missing, the exception lands in
                // the catch after the item itself has already been added.
                babySchedulesRef.update(mapOf("isModified" to true))
                    .addOnSuccessListener {
                        _babyScheduleUiState.update { it.copy(
                            successChangingIsModified = true
                        ) }
                        Log.d("BabyScheduleViewModel", "Baby document updated")
                    }
                    .addOnFailureListener { e ->
                        Log.d("BabyScheduleViewModel", "Error updating baby document: $e")
                    }.await()

            } catch (e: Exception) {
                Log.d("BabyScheduleViewModel", "Error addCustomScheduleItem: $e")
            }

            // Wait then reset the schedule item and schedule modified states
            delay(1500)

            // This sits outside the try, so the pause and the reset also run after a failure. The
            // screen has about 1500 ms to react to the success flags.
            if (_babyScheduleUiState.value.successAddingCustomScheduleItem) {
                _babyScheduleUiState.update { it.copy(
                    successAddingCustomScheduleItem = false
                ) }
            }

            if (_babyScheduleUiState.value.successChangingIsModified) {
                _babyScheduleUiState.update { it.copy(
                    successChangingIsModified = false
                ) }
            }

            // Cleared last, so loadingAddCustomScheduleItem covers both writes and the pause.
            _loadingAddCustomScheduleItem.value = false
        }
    }

    /**
     * Add a delay to the schedule
     * @param delay The delay to be added
     */
    fun addDelayToSchedule(delay: Long) {
        // The write is delegated to the repository, which returns a Result. The finally block
        // pauses 800 ms and then sets the status back to Idle and clears both flags, whatever the
        // outcome.
        viewModelScope.launch {
            val babyId = _babyScheduleUiState.value.selectedBabyData?.id
                ?: throw IllegalStateException("No baby selected")

            try {
                _babyScheduleUiState.update {
                    it.copy(
                        addDelayStatus = AddDelayStatus.Loading,
                        openSaveDelayDialog = false
                    )
                }

                // delay is the value passed in by the caller, for example scheduleDelaySeconds
                // after taps on addDelay. The repository decides how it is stored.
                val result = babyScheduleRepository.addDelayToSchedule(babyId, delay)

                result.onSuccess { _ ->
                    _babyScheduleUiState.update {
                        it.copy(
                            addDelayStatus = AddDelayStatus.Success,
                            successAddDelay = true
                        )
                    }
                    // Reloads the status after success. The next schedule document emission then
                    // copies the stored delay into scheduleDelaySeconds through
                    // handleScheduleConfigSuccess.
                    getBabyScheduleStatus() // Reload the schedule status
                }

                // onSuccess and onFailure are exclusive for one Result, so only one of the two
                // updates runs.
                result.onFailure { exception ->
                    _babyScheduleUiState.update {
                        it.copy(
                            addDelayStatus = AddDelayStatus.Error(exception as Exception),
                            errorAddDelay = true
                        )
                    }
                }

            } catch (e: Exception) {
                // Reached when the repository call throws instead of returning a failed Result. It
                // sets Error but not errorAddDelay.
                _babyScheduleUiState.update {
                    it.copy(
                        addDelayStatus = AddDelayStatus.Error(e),
                        openSaveDelayDialog = false
                    )
                }
            } finally {
                delay(800)

                _babyScheduleUiState.update {
                    it.copy(
                        addDelayStatus = AddDelayStatus.Idle,
                        successAddDelay = false,
                        errorAddDelay = false
                    )
                }
            }
        }
    }

    /**
     * Adds a delay to the baby's schedule
     */
    fun addDelayToScheduleOld(delay: Long) {
        // Writes straight to the baby document instead of going through the repository. Each of
        // the success, failure and cancellation listeners sets its own status before await resumes
        // or throws into the catch.
        viewModelScope.launch {
            _babyScheduleUiState.update {
                it.copy(
                    addDelayStatus = AddDelayStatus.Loading,
                    openSaveDelayDialog = false
                )
            }
            try {
                // delayedBy is stored as text and isDelayed is true for any delay other than 0.
                // Example: 1800 gives "1800" and true, while 0 gives "0" and false.
                val delayData = mapOf(
                    "delayedBy" to delay.toString(),
                    "isDelayed" to (delay != 0L)
                )
                Firebase.firestore.collection("babySchedules")
                    .document(_babyScheduleUiState.value.selectedBabyData?.id ?: "").update(delayData)
                    .addOnSuccessListener {
                        _babyScheduleUiState.update {
                            it.copy(
                                addDelayStatus = AddDelayStatus.Success,
                                successAddDelay = true
                            )
                        }
                        getBabyScheduleStatus()
                    }
                    .addOnFailureListener { e ->
                        _babyScheduleUiState.update {
                            it.copy(
                                addDelayStatus = AddDelayStatus.Error(e),
                                errorAddDelay = true
                            )
                        }
                    }
                    .addOnCanceledListener {
                        // A cancelled task is reported as an error with the message "Canceled".
                        _babyScheduleUiState.update {
                            it.copy(
                                addDelayStatus = AddDelayStatus.Error(Exception("Canceled")),
                                errorAddDelay = true
                            )
                        }
                    }
                    .await()
            } catch (e: Exception) {
                _babyScheduleUiState.update {
                    it.copy(
                        addDelayStatus = AddDelayStatus.Error(e),
                        openSaveDelayDialog = false
                    )
                }
            } finally {
                // Same 800 ms pause and Idle reset as addDelayToSchedule.
                delay(800)
                _babyScheduleUiState.update {
                    it.copy(
                        addDelayStatus = AddDelayStatus.Idle,
                        successAddDelay = false,
                        errorAddDelay = false
                    )
                }
            }
        }
    }

    /**
     * Mirrors addDelayToSchedule but uses the repository's removeDelay. Here getBabyScheduleStatus
     * starts before the success flags are set, and the closing pause is 500 ms.
     */
    fun removeDelayFromSchedule() {
        viewModelScope.launch {
            val babyId: String = _babyScheduleUiState.value.selectedBabyData?.id
                ?: throw IllegalStateException("No baby selected")
            try {
                // Set loading state
                _babyScheduleUiState.update {
                    it.copy(
                        removeDelayStatus = RemoveDelayStatus.Loading,
                        openRemoveDelayDialog = false
                    )
                }

                // Remove delay from Firestore
                val result = babyScheduleRepository.removeDelay(babyId)

                // Result.onSuccess returns the same Result, so chaining onFailure handles the
                // other case on one object.
                result.onSuccess {
                    Log.d("BabyScheduleViewModel", "Delay removed from schedule")
                    // Reload schedule data
                    getBabyScheduleStatus()

                    _babyScheduleUiState.update {
                        it.copy(
                            removeDelayStatus = RemoveDelayStatus.Success,
                            successRemoveDelay = true
                        )
                    }
                }.onFailure { exception ->
                    Log.d("BabyScheduleViewModel", "Error removing delay from schedule: $exception")
                    _babyScheduleUiState.update {
                        it.copy(
                            removeDelayStatus = RemoveDelayStatus.Error,
                            errorRemoveDelay = true
                        )
                    }
                }

            } catch (e: Exception) {
                Log.d("BabyScheduleViewModel", "Error removeDelayFromSchedule: $e")
                _babyScheduleUiState.update {
                    it.copy(
                        removeDelayStatus = RemoveDelayStatus.Error,
                        openRemoveDelayDialog = false
                    )
                }
            } finally {
                // After 500 ms the status returns to Idle and both flags clear, whether the
                // removal succeeded, failed or threw.
                delay(500)
                _babyScheduleUiState.update {
                    it.copy(
                        removeDelayStatus = RemoveDelayStatus.Idle,
                        successRemoveDelay = false,
                        errorRemoveDelay = false
                    )
                }
            }
        }
    }

    fun onFeedingAmountChange(feedingAmount: String) {
        _addFeedingScheduleState.update {
            it.copy(feedingAmount = feedingAmount)
        }
        Log.d("BabyScheduleViewModel", "Feeding data: ${_addFeedingScheduleState.value}")
    }

    fun onDurationChange(duration: String) {
        _addFeedingScheduleState.update {
            it.copy(duration = duration)
        }
    }

    fun onNotesChange(notes: String) {
        _addFeedingScheduleState.update {
            it.copy(notes = notes)
        }
    }

    /**
     * The picker flags only control whether the dialogs are shown. The chosen values arrive
     * through setFeedingDate and setFeedingStartTime, and addCustomFeedingSchedule reads neither
     * of them; it takes its timestamp argument instead.
     */
    fun openDatePicker() {
        _addFeedingScheduleState.update {
            it.copy(openDatePicker = true)
        }

    }

    fun closeDatePicker() {
        _addFeedingScheduleState.update {
            it.copy(openDatePicker = false)
        }

    }

    fun openTimePicker() {
        _addFeedingScheduleState.update {
            it.copy(openTimePicker = true)
        }
    }

    fun closeTimePicker() {
        _addFeedingScheduleState.update {
            it.copy(openTimePicker = false)
        }
    }

    fun setFeedingStartTime(startTime: String) {
        _addFeedingScheduleState.update {
            it.copy(feedingStartTime = startTime)
        }
    }

    fun setFeedingDate(date: String) {
        _addFeedingScheduleState.update {
            it.copy(feedingDate = date)
        }
    }

    fun setMilkType(milkType: String) {
        _addFeedingScheduleState.update {
            it.copy(milkType = milkType)
        }
    }

    fun onFoodTypeChange(foodType: String) {
        _addFeedingScheduleState.update {
            it.copy(foodType = foodType)
        }
    }

    /**
     * Builds the feed payload from the form state and the timestamp argument, then passes it to
     * addCustomScheduleItem. feedingType 0, 1 and 2 map to nursing, bottle and solid. Any other
     * number is stored as "unknown" and carries only the common fields.
     */
    fun addCustomFeedingSchedule(feedingType: Int, timeStamp:Long) {

            val value = _addFeedingScheduleState.value
            val selectedBaby = _babyScheduleUiState.value.selectedBabyData

            if (selectedBaby?.id != null) {
                // toInt throws NumberFormatException for an id that is not numeric. Nothing here
                // catches it, so it reaches the caller before anything is saved.
                val babyId = selectedBaby.id!!.toInt()
                // A timestamp of 0 or below throws IllegalArgumentException to the caller instead
                // of saving.
                if (timeStamp > 0) {
                    // Create common data fields
                    val feedingData = mutableMapOf<String, Any?>(
                        "baby_id" to babyId,
                        "feedStartTime" to timeStamp.toString(),
                        "isUTC" to 1,
                        "isAIGenerated" to false,
                        "notes" to _addFeedingScheduleState.value.notes,
                        "feedingType" to when (feedingType) {
                            0 -> "nursing"
                            1 -> "bottle"
                            2 -> "solid"
                            else -> "unknown"
                        }
                    )

                    // Add feeding-specific data based on type
                    when (feedingType) {
                        0 -> { // Nursing
                            feedingData["duration"] = value.duration
                            feedingData["feedingAmount"] = value.feedingAmount
                        }

                        1 -> { // Bottle
                            feedingData["duration"] = value.duration
                            feedingData["milkType"] = value.milkType
                            feedingData["feedingAmount"] = value.feedingAmount
                        }

                        2 -> { // Solid
                            feedingData["foodType"] = value.foodType
                        }
                    }

                    // Header fields
                    val scheduleItemData = mapOf(
                        "data" to feedingData.toMap(),
                        "dataType" to "feed",
                        "date" to timeStamp.toString(),
                        "isUTC" to 1,
                        "time" to TimeUtils.getSecondsElapsedSinceMidnightFromTimestamp(
                            timeStamp
                        )
                    )

                    Log.d("BabyScheduleViewModel", "Feeding data: $scheduleItemData")
                    // The header fields match the other kinds: date is the timestamp as text and
                    // time is the value TimeUtils computes from it. prepareEditableScheduleData
                    // reads both back when the item is edited.
                    addCustomScheduleItem(scheduleItemData)



                } else {
                    throw IllegalArgumentException("Invalid timestamp")
                }
            } else {
                Log.e("BabyScheduleViewModel", "No baby selected")
            }

    }

    fun openSleepStartDatePicker() {
        _sleepScheduleState.update {
            it.copy(openStartDatePicker = true)
        }
    }

    fun closeSleepStartDatePicker() {
        _sleepScheduleState.update {
            it.copy(openStartDatePicker = false)
        }
    }

    fun openSleepStartTimePicker() {
        _sleepScheduleState.update {
            it.copy(openStartTimePicker = true)
        }
    }

    fun closeSleepStartTimePicker() {
        _sleepScheduleState.update {
            it.copy(openStartTimePicker = false)
        }
    }

    fun openSleepEndDatePicker() {
        _sleepScheduleState.update {
            it.copy(openEndDatePicker = true)
        }
    }

    fun closeSleepEndDatePicker() {
        _sleepScheduleState.update {
            it.copy(openEndDatePicker = false)
        }
    }

    fun openSleepEndTimePicker() {
        _sleepScheduleState.update {
            it.copy(openEndTimePicker = true)
        }
    }

    fun closeSleepEndTimePicker() {
        _sleepScheduleState.update {
            it.copy(openEndTimePicker = false)
        }
    }

    fun onSleepNotesChange(notes: String) {
        _sleepScheduleState.update {
            it.copy(notes = notes)
        }
    }

    fun setSleepStartTime(startTime: String) {
        _sleepScheduleState.update {
            it.copy(sleepStartTime = startTime)
        }
    }

    fun setSleepEndTime(endTime: String) {
        _sleepScheduleState.update {
            it.copy(sleepEndTime = endTime)
        }
    }

    fun setSleepStartDate(date: String) {
        _sleepScheduleState.update {
            it.copy(startDate = date)
        }
    }

    fun setSleepEndDate(date: String) {
        _sleepScheduleState.update {
            it.copy(endDate = date)
        }
    }

    /**
     * Unlike the feed form, this runs no timestamp check, and a missing baby gives id 0. The
     * header date and time come from the start timestamp, while endTime is kept only inside data.
     */
    fun addCustomSleepSchedule(startTimeStamp: Long, endTimeStamp: Long) {
        val selectedBaby = _babyScheduleUiState.value.selectedBabyData
        // A missing baby gives 0, but a non-numeric id makes toInt throw to the caller.
        val babyId = selectedBaby?.id?.toInt() ?: 0

        // Create sleep-specific data
        val sleepData = mapOf(
            "baby_id" to babyId,
            "endTime" to endTimeStamp.toString(),
            "isAIGenerated" to false,
            "isUTC" to 1,
            "notes" to _sleepScheduleState.value.notes,
            "startTime" to startTimeStamp.toString()
        )

        // Create main schedule item data
        val scheduleItemData = mapOf(
            "data" to sleepData,
            "dataType" to "sleep",
            "isUTC" to 1,
            "date" to startTimeStamp.toString(),
            "time" to TimeUtils.getSecondsElapsedSinceMidnightFromTimestamp(startTimeStamp)
        )

        Log.d("BabyScheduleViewModel", "Sleep data: $scheduleItemData")

        addCustomScheduleItem(scheduleItemData)

    }

    /**
     * LocalTime.plus wraps past midnight, so 90000 seconds format the same as 3600, "01:00 AM".
     * Example: 49500 seconds give "01:45 PM" in an English locale, since the AM/PM text follows
     * the device locale.
     */
    fun formatSecondsSinceMidnight(seconds: Int): String {
        val duration = Duration.ofSeconds(seconds.toLong())
        val time = LocalTime.MIDNIGHT.plus(duration)
        val formatter = DateTimeFormatter.ofPattern("hh:mm a")
        return time.format(formatter)
    }

    /**
     * isStartTime chooses whether the start or the end trio of fields is written; the other trio
     * is untouched. The caller must pass hours, min, formattedTime and calendar for the same
     * moment, since they are stored independently. The epoch second drops the calendar's
     * milliseconds.
     */
    fun setSelectedEditScheduleTime(hours: Int, min: Int, formattedTime: String, calendar:Calendar, isStartTime: Boolean) {
        if(isStartTime) {
            _editScheduleUiState.update {
                it.copy(
                    formattedStartTime = formattedTime,
                    secondsFromMidnightStart = TimeUtils.getSecondsFromMidnight(hours, min),
                    startTimeStamp = calendar.toInstant().epochSecond
                )
            }
        } else {
            _editScheduleUiState.update {
                it.copy(
                    formattedEndTime = formattedTime,
                    secondsFromMidnightEnd = TimeUtils.getSecondsFromMidnight(hours, min),
                    endTimeStamp = calendar.toInstant().epochSecond
                )
            }
        }
    }

    /**
     * Collects the repository flow for one item until the flow completes. Every successful
     * emission replaces editScheduleItem and refills all edit fields, so a later emission
     * overwrites edits that have not been saved.
     */
    fun getEditScheduleItem(documentId: String) {
        viewModelScope.launch {
            val id = _babyScheduleUiState.value.selectedBabyData?.id
                ?: throw IllegalStateException("No baby selected")
            try {
                _editScheduleUiState.update { it.copy(loadingEditSchedule = true) }
                babyScheduleRepository.getEditScheduleItem(id, documentId).collect { result ->
                    result.onSuccess { schedule ->
                        // The loaded item is kept so editScheduleItem can rebuild its payload.
                        _editScheduleUiState.update { it.copy(editScheduleItem = schedule) }
                        // prepareEditableScheduleData launches its own coroutine, so the fields
                        // may be filled after the loading flag below is cleared.
                        prepareEditableScheduleData(schedule)
                        if (_editScheduleUiState.value.loadingEditSchedule) {
                            _editScheduleUiState.update { it.copy(loadingEditSchedule = false) }
                        }
                        Log.d("BabyScheduleViewModel", "Edit schedule item: $schedule")
                    }
                    result.onFailure {
                        Log.d("BabyScheduleViewModel", "Failed to get schedule data: $it")
                        if (_editScheduleUiState.value.loadingEditSchedule) {
                            _editScheduleUiState.update { it.copy(loadingEditSchedule = false) }
                        }
                    }
                }
            } catch (e: Exception) {
                Log.d("BabyScheduleViewModel", "Error getEditScheduleItem: $e")
                _editScheduleUiState.update { it.copy(loadingEditSchedule = false) }
            }
        }

    }

    /**
     * Turns the stored item into display text and timestamps for the edit form. The start text
     * comes from time, with a missing time treated as 0. The end text comes from endTime read as a
     * Unix timestamp. date is parsed as the start timestamp, and a value that is not a number
     * gives 0.
     */
    internal fun prepareEditableScheduleData(schedule: ScheduleModel){
        viewModelScope.launch {
            val feedingType = schedule.scheduleData.feedingType
            val startTime = TimeUtils.formatSecondsSinceMidnight(schedule.time?.toInt() ?: 0)
            // An empty endTime gives the not-applicable message, and an endTime that is not a
            // number gives an empty end text.
            val endTime = if (schedule.scheduleData.endTime != "") {
                try {
                    TimeUtils.formatUnixTimestamp(schedule.scheduleData.endTime.toLong(), true)
                } catch (e: Exception) {
                    Log.d("BabyScheduleViewModel", "Error converting end time to long: $e")
                    ""
                }
            } else {
                "End time not applicable"
            }
            val notes = schedule.scheduleData.notes
            val feedingAmount = schedule.scheduleData.feedingAmount
            val duration = schedule.scheduleData.duration
            val foodType = schedule.scheduleData.foodType
            val milkType = schedule.scheduleData.milkType

            val startTimestamp = try {
                schedule.date.toLong()
            } catch (e: Exception) {
                Log.d("BabyScheduleViewModel", "Error converting start time to long: $e")
                0L
            }

            // An empty or non-numeric end time gives 0, so endTimeStamp is 0 whenever endTime
            // shows the "not applicable" text.
            val endTimestamp = try {
                schedule.scheduleData.endTime.toLong()
            } catch (e: Exception) {
                Log.d("BabyScheduleViewModel", "Error converting end time stamp to long: $e")
                0L
            }

            // All edit fields are overwritten, but secondsFromMidnightStart and
            // secondsFromMidnightEnd are not set here. They keep their previous values until
            // setSelectedEditScheduleTime or resetEditScheduleVariables changes them.
            _editScheduleUiState.update { state ->
                state.copy(
                    formattedStartTime = startTime,
                    formattedEndTime = endTime,
                    startTimeStamp = startTimestamp,
                    endTimeStamp = endTimestamp,
                    editScheduleNotes = notes,
                    feedingType = feedingType,
                    feedingAmount = feedingAmount,
                    feedingDuration = duration,
                    foodType = foodType,
                    milkType = milkType,
                    diaperType = schedule.scheduleData.diaperType,
                    weight = schedule.scheduleData.weight,
                    activities = schedule.scheduleData.activities
                )
            }

            Log.d("BabyScheduleViewModel", "Editable schedule data: ${_editScheduleUiState.value}")

        }
    }

    fun onEditScheduleNotesChange(notes: String) {
        _editScheduleUiState.update { it.copy(editScheduleNotes = notes) }
    }

    fun onEditScheduleFeedingTypeChange(feedingType: String) {
        _editScheduleUiState.update { it.copy(feedingType = feedingType) }
    }

    fun onEditScheduleFeedingAmountChange(amount: String) {
        _editScheduleUiState.update { it.copy(feedingAmount = amount) }
    }

    fun onEditScheduleFeedingDurationChange(duration: String) {
        _editScheduleUiState.update { it.copy(feedingDuration = duration) }
    }

    fun onEditScheduleFoodTypeChange(foodType: String) {
        _editScheduleUiState.update { it.copy(foodType = foodType) }
    }

    fun onEditScheduleTimePickerOne(value: Boolean) {
        _editScheduleUiState.update { it.copy(editScheduleTimePickerOne = value) }
    }

    fun onEditScheduleTimePickerTwo(value: Boolean) {
        _editScheduleUiState.update { it.copy(editScheduleTimePickerTwo = value) }
    }

    fun onEditScheduleDiaperTypeChange(type: String) {
        _editScheduleUiState.update { it.copy(diaperType = type) }
    }

    fun onEditScheduleWeightChange(weight: String) {
        _editScheduleUiState.update { it.copy(weight = weight) }
    }

    // For the TextBox value
    fun onEditScheduleActivityTextBoxChange(value: String) {
        _editScheduleUiState.update { it.copy(typedActivity = value) }
    }

    // Add to list and clear the text box
    fun onEditScheduleAddActivity(activity: String) {
        // Adding an activity already in the list does not change the list, and the text box is
        // cleared either way.
        _editScheduleUiState.update { state ->
            state.copy(
                activities = if (activity in state.activities) state.activities else state.activities + activity,
                typedActivity = ""
            )
        }
    }

    // Remove from list and clear the text box
    fun onEditScheduleRemoveActivity(activity: String) {
        // Removing an activity that is not listed leaves the list unchanged. List minus removes
        // only the first matching entry.
        _editScheduleUiState.update { state ->
            state.copy(
                activities = if (activity in state.activities) state.activities - activity else state.activities,
                typedActivity = ""
            )
        }
    }

    /**
     * Rebuilds the whole item from the edit state and the loaded item and sends the repository a
     * map of data, date, isUTC and time; dataType is not part of the map. The data map depends on
     * the loaded item's dataType, so getEditScheduleItem must have finished first. An unknown or
     * missing type sends an empty data map.
     */
    fun editScheduleItem(documentId: String) {
        viewModelScope.launch {
            val babyID = (_babyScheduleUiState.value.selectedBabyData?.id ?: throw IllegalStateException("No baby selected")).toInt()
            try
            {
                _editScheduleUiState.update { currentState ->
                    currentState.copy(loadingEditSchedule = true)
                }
                // A startTimeStamp of 0 means no new start was picked, so the item's stored time
                // for its kind is reused. Either way the value is sent as a string, e.g. 1500L
                // becomes "1500".
                val storedData = _editScheduleUiState.value.editScheduleItem?.scheduleData
                // The field holding the stored time depends on the kind: sleep and developmental
                // keep it in startTime, diaper in changedTime, and feed and every other kind in
                // feedStartTime. A null value becomes the text "null" through toString().
                val storedTime = when (_editScheduleUiState.value.editScheduleItem?.dataType) {
                    "sleep", "developmental" -> storedData?.startTime
                    "diaper" -> storedData?.changedTime
                    else -> storedData?.feedStartTime
                }
                var date = if(_editScheduleUiState.value.startTimeStamp == 0L) storedTime.toString() else _editScheduleUiState.value.startTimeStamp.toString()
                var parsedData: Map<String, Any> = when(_editScheduleUiState.value.editScheduleItem?.dataType) {
                    "feed" -> {
                        buildMap<String, Any> {
                            put("baby_id", babyID)
                            put("isAIGenerated", false)
                            put("feedingType", _editScheduleUiState.value.feedingType)
                            put("feedStartTime", date)
                            // A feedingType outside solid, bottle and nursing adds no
                            // type-specific fields, only the common ones.
                            when(_editScheduleUiState.value.feedingType) {
                                "solid" -> {
                                    put("foodType", _editScheduleUiState.value.foodType)
                                }
                                "bottle" -> {
                                    put("duration", _editScheduleUiState.value.feedingDuration)
                                    put("milkType", _editScheduleUiState.value.milkType)
                                    put("feedingAmount", _editScheduleUiState.value.feedingAmount)
                                }
                                "nursing" -> {
                                    put("duration", _editScheduleUiState.value.feedingDuration)
                                    put("feedingAmount", _editScheduleUiState.value.feedingAmount)
                                }
                            }
                            put("notes", _editScheduleUiState.value.editScheduleNotes)
                        }
                    }
                    "sleep" -> {
                        buildMap<String, Any> {
                            put("baby_id", babyID)
                            put("isAIGenerated", false)
                            put("startTime", date)
                            // Same fallback for the end: an endTimeStamp of 0 reuses the stored
                            // endTime text.
                            var endTime = if(_editScheduleUiState.value.endTimeStamp == 0L) _editScheduleUiState.value.editScheduleItem?.scheduleData?.endTime.toString() else _editScheduleUiState.value.endTimeStamp.toString()
                            put("endTime", endTime)
                            put("notes", _editScheduleUiState.value.editScheduleNotes)
                        }
                    }
                    "weight" -> {
                        // Weight data carries no time of its own; its time exists only in the
                        // header date and time fields.
                        buildMap<String, Any> {
                            put("baby_id", babyID)
                            put("isAIGenerated", false)
                            put("weight", _editScheduleUiState.value.weight)
                            put("notes", _editScheduleUiState.value.editScheduleNotes)
                        }
                    }
                    "developmental" -> {
                        buildMap<String, Any> {
                            put("baby_id", babyID)
                            put("isAIGenerated", false)
                            put("activities", _editScheduleUiState.value.activities)
                            put("notes", _editScheduleUiState.value.editScheduleNotes)
                            put("startTime", date)
                        }
                    }
                    "diaper" -> {
                        buildMap<String, Any> {
                            put("baby_id", babyID)
                            put("isAIGenerated", false)
                            put("diaperType", _editScheduleUiState.value.diaperType)
                            put("changedTime", date)
                            put("notes", _editScheduleUiState.value.editScheduleNotes)
                        }
                    }
                    else -> {
                        mapOf<String, Any>()
                    }
                }
                // If secondsFromMidnightStart is 0 and the item has no stored time, this throws.
                // The catch below then clears loadingEditSchedule but sets no error flag.
                val scheduleMap = mapOf(
                    "data" to parsedData,
                    "date" to date,
                    "isUTC" to 1,
                    "time" to if(_editScheduleUiState.value.secondsFromMidnightStart == 0) _editScheduleUiState.value.editScheduleItem?.time ?: throw IllegalStateException("No time Available") else _editScheduleUiState.value.secondsFromMidnightStart.toString()
                )
                Log.d("BabyScheduleViewModel", "Edited schedule selected data: $scheduleMap")
                
                // babyID was converted to Int above and back to text here, so an id such as "007"
                // is sent as "7".
                val result = babyScheduleRepository.editScheduleItem(babyID.toString(), documentId, scheduleMap)
                // Success and failure are checked separately. A result that is neither leaves
                // loadingEditSchedule set until the next update.
                if(result.isSuccess) {
                    // setIsModifiedFireStore runs in its own coroutine, so the success flag is set
                    // without waiting for the baby document write.
                    setIsModifiedFireStore()
                    _editScheduleUiState.update { currentState ->
                        currentState.copy(loadingEditSchedule = false, successEditingSchedule = true)
                    }
                }

                if(result.exceptionOrNull() != null) {
                    // update loops on compare-and-set, so if the state changes during the 1000 ms
                    // pause, the block runs again with a fresh copy and another pause.
                    _editScheduleUiState.update { currentState ->
                        // Pause before showing the error state
                        delay(1000)
                        currentState.copy(loadingEditSchedule = false, errorEditingSchedule = true)
                    }
                }
            }
            catch (e: Exception) {
                // Reached for a missing time, a failed conversion or a thrown repository call.
                // Only the loading flag is cleared, and the finally block still runs.
                Log.d("BabyScheduleViewModel", "Error editScheduleItem: $e")
                _editScheduleUiState.update { currentState ->
                    currentState.copy(loadingEditSchedule = false)
                }
            }
            finally {
                // Reset the button state after a short pause
                delay(800)
                _editScheduleUiState.update { currentState ->
                    currentState.copy(successEditingSchedule = false, errorEditingSchedule = false)
                }
            }
        }
    }

    /**
     * Marks the baby document as customized. If the document does not exist yet, it is created
     * holding only isModified, since update requires an existing document. Both branches call
     * getBabyScheduleStatus on success, which reruns the mismatch check with isModified set to
     * true.
     */
    private fun setIsModifiedFireStore() {
        viewModelScope.launch {
            val selectedBabyData = _babyScheduleUiState.value.selectedBabyData
            val db = Firebase.firestore
            val babyId = selectedBabyData?.id ?: ""
            val babyDocRef = db.collection("babySchedules").document(babyId)
            val babyDataToModify = mapOf(
                "isModified" to true
            )
            try {
            val docSnapshot = babyDocRef.get().await()
            if (!docSnapshot.exists()) {
                babyDocRef.set(babyDataToModify).addOnSuccessListener {
                    getBabyScheduleStatus()
                    Log.d("BabyScheduleViewModel", "Baby document created")
                }.await()
            } else {
                babyDocRef.update(babyDataToModify).addOnSuccessListener {
                    getBabyScheduleStatus()
                    Log.d("BabyScheduleViewModel", "Baby document updated")
                }.addOnFailureListener {
                    Log.d("BabyScheduleViewModel", "Error updating baby document: $it")
                }.await()
            }
            } catch (e: Exception) {
                Log.d("BabyScheduleViewModel", "Error setIsModifiedFireStore: $e")
            }
        }
    }

    fun resetEditScheduleVariables() {
        _editScheduleUiState.value = EditScheduleUiState()
    }

    fun openDiaperDatePicker() {
        _diaperScheduleState.update {
            it.copy(
                openDatePicker = true,
            )
        }
    }

    fun closeDiaperDatePicker() {
        _diaperScheduleState.update {
            it.copy(
                openDatePicker = false,
            )
        }
    }

    fun openDiaperTimePicker() {
        _diaperScheduleState.update {
            it.copy(
                openTimePicker = true,
            )
        }
    }

    fun setDiaperDate(date: String) {
        _diaperScheduleState.update {
            it.copy(
                date = date,
            )
        }
    }

    fun setDiaperTime(time: String) {
        _diaperScheduleState.update {
            it.copy(
                time = time,
            )
        }
    }

    fun closeDiaperTimePicker() {
        _diaperScheduleState.update {
            it.copy(
                openTimePicker = false,
            )
        }
    }

    fun onDiaperTypeChange(diaperType: String) {
        _diaperScheduleState.update {
            it.copy(
                diaperType = diaperType,
            )
        }
    }

    fun onDiaperNotesChange(notes: String) {
        _diaperScheduleState.update {
            it.copy(
                notes = notes,
            )
        }
    }

    /**
     * A missing baby gives "0" and so id 0, while a non-numeric id makes toInt throw to the
     * caller. The timestamp fills changedTime and the header date and time; the picker text stored
     * by setDiaperDate and setDiaperTime is not read here.
     */
    fun addCustomDiaperSchedule(timeStamp: Long) {
        val selectedBabyData = _babyScheduleUiState.value.selectedBabyData
        val babyId = selectedBabyData?.id ?: "0"

        val scheduleItemData = mapOf(
            "data" to mapOf(
                "baby_id" to babyId.toInt(),
                "diaperType" to _diaperScheduleState.value.diaperType,
                "changedTime" to timeStamp.toString(),
                "isAIGenerated" to false,
                "isUTC" to 1,
                "notes" to _diaperScheduleState.value.notes
            ),
            "dataType" to "diaper",
            "date" to timeStamp.toString(),
            "isUTC" to 1,
            "time" to TimeUtils.getSecondsElapsedSinceMidnightFromTimestamp(timeStamp)
        )
        Log.d("BabyScheduleViewModel", "Diaper data: $scheduleItemData")

        addCustomScheduleItem(scheduleItemData)
    }

    fun openWeightDatePicker() {
        _weightScheduleState.update {
            it.copy(
                openDatePicker = true,
            )
        }
    }

    fun closeWeightDatePicker() {
        _weightScheduleState.update {
            it.copy(
                openDatePicker = false,
            )
        }
    }

    fun openWeightTimePicker() {
        _weightScheduleState.update {
            it.copy(
                openTimePicker = true,
            )
        }
    }

    fun closeWeightTimePicker() {
        _weightScheduleState.update {
            it.copy(
                openTimePicker = false,
            )
        }
    }

    fun onWeightChange(weight: String) {
        _weightScheduleState.update {
            it.copy(
                weight = weight,
            )
        }
    }

    fun onWeightNotesChange(notes: String) {
        _weightScheduleState.update {
            it.copy(
                notes = notes,
            )
        }
    }

    fun setWeightTime(time: String) {
        _weightScheduleState.update {
            it.copy(
                weightTime = time,
            )
        }
    }

    /**
     * Same shape as the diaper item. weightTime from the form is not sent; only the timestamp
     * argument gives the item its date and time.
     */
    fun addCustomWeightSchedule(timeStamp: Long) {
        val selectedBabyData = _babyScheduleUiState.value.selectedBabyData
        val babyId = selectedBabyData?.id ?: "0"
        val scheduleItemData = mapOf(
            "data" to mapOf(
                "baby_id" to babyId.toInt(),
                "weight" to _weightScheduleState.value.weight,
                "isAIGenerated" to false,
                "isUTC" to 1,
                "notes" to _weightScheduleState.value.notes
            ),
            "dataType" to "weight",
            "date" to timeStamp.toString(),
            "isUTC" to 1,
            "time" to TimeUtils.getSecondsElapsedSinceMidnightFromTimestamp(timeStamp)
        )
        Log.d("BabyScheduleViewModel", "Weight data: $scheduleItemData")

        addCustomScheduleItem(scheduleItemData)
    }

    fun openDevelopmentalTimePicker() {
        _developmentalScheduleState.update {
            it.copy(
                openTimePicker = true,
            )
        }
    }

    fun closeDevelopmentalTimePicker() {
        _developmentalScheduleState.update {
            it.copy(
                openTimePicker = false,
            )
        }
    }

    /**
     * Stores the display text and the timestamp together. addCustomDevelopmentalSchedule takes its
     * time from the value stored here, so this must run before saving.
     */
    fun setDevelopmentalTime(time: String, timeStamp: Long) {
        _developmentalScheduleState.update {
            it.copy(
                developmentalScheduleTime = time,
                timeStamp = timeStamp,
            )
        }
    }

    /**
     * capitalize with a locale changes only the first character, so "crawling" becomes "Crawling"
     * and the rest of the text is left as typed.
     */
    fun onDevelopmentalLogActivityChange(activity: String) {
        _developmentalScheduleState.update {
            it.copy(
                typedActivity = activity.capitalize(Locale.getDefault()),
            )
        }
    }

    /**
     * Duplicates are ignored, and a null or empty list starts a new list holding just this
     * activity.
     */
    fun onAddDevelopmentalScheduleActivity(activity: String) {
        val developmentalActivityList = if (_developmentalScheduleState.value.developmentalActivityList.isNullOrEmpty()) {
            listOf(activity)
        } else {
            (_developmentalScheduleState.value.developmentalActivityList ?: emptyList()).let {
                if (!it.contains(activity)) {
                    it + activity
                } else it
            }
        }
        // Sets the activity list, clears the typed text and resets the trailing boolean flag
        _developmentalScheduleState.update {
            // copy is called with positional arguments, so reordering the state's constructor
            // parameters would change which fields these values land in.
            it.copy(
                it.openTimePicker,
                it.developmentalScheduleTime,
                it.timeStamp,
                developmentalActivityList,
                "",
                it.notes,
                false,
            )
        }
    }

    fun onChangeDevelopmentalNotes(notes: String) {
        _developmentalScheduleState.update {
            it.copy(
                notes = notes,
            )
        }
    }

    /**
     * The time comes from the form state set by setDevelopmentalTime. A missing or non-numeric
     * baby id becomes 0 through toIntOrNull instead of throwing.
     */
    fun addCustomDevelopmentalSchedule(timeStamp: Long) {
        val data = mapOf(
            "data" to mapOf(
                "baby_id" to (_babyScheduleUiState.value.selectedBabyData?.id?.toIntOrNull() ?: 0),
                "activities" to (_developmentalScheduleState.value.developmentalActivityList?: listOf()),
                "isAIGenerated" to false,
                "isUTC" to 1,
                "notes" to (_developmentalScheduleState.value.notes),
                "startTime" to _developmentalScheduleState.value.timeStamp.toString(),
            ),
            "dataType" to "developmental",
            "isUTC" to 1,
            "date" to _developmentalScheduleState.value.timeStamp.toString(),
            "time" to TimeUtils.getSecondsElapsedSinceMidnightFromTimestamp(
                _developmentalScheduleState.value.timeStamp
            )
        )

        Log.d("BabyScheduleViewModel", "Developmental data: $data")
        addCustomScheduleItem(data)
    }
    
    /**
     * Clears every add form and the add loading flag. The edit state and the save state have their
     * own reset methods.
     */
    fun resetAddCustomScheduleVariables() {
        _addFeedingScheduleState.value =
            AddCustomFeedingScheduleState()
        _sleepScheduleState.value =
            AddCustomSleepScheduleState()
        _diaperScheduleState.value =
            AddCustomDiaperScheduleState()

        _weightScheduleState.value =
            AddCustomWeightScheduleState()
        _developmentalScheduleState.value =
            AddCustomDevelopmentalSchedule()
        _loadingAddCustomScheduleItem.value = false
    }

    /**
     * Only the local value changes here, by 1800 seconds (30 minutes) per call. Two calls from 0
     * give 3600. Firestore is written only by the delay methods above.
     */
    fun addDelay() {
        _babyScheduleUiState.update { currentState ->
            currentState.copy(
                scheduleDelaySeconds = currentState.scheduleDelaySeconds + 1800
            )
        }
    }

    /**
     * There is no lower bound: one call from 0 gives -1800.
     */
    fun removeDelay() {
        _babyScheduleUiState.update { currentState ->
            currentState.copy(
                scheduleDelaySeconds = currentState.scheduleDelaySeconds - 1800
            )
        }
    }

    /**
     * Parses delayedBy through Double, so "1800" and "1800.0" both give 1800, and a fraction is
     * cut off, so "90.9" gives 90. A null value gives 0, and text that is not a number is logged
     * and also gives 0. Each call from handleScheduleConfigSuccess replaces any local changes made
     * by addDelay or removeDelay.
     */
    fun copyFirestoreSavedDelayToLocal() {
        _babyScheduleUiState.update { currentState ->
            var delay = 0L
            try {
                delay = currentState.babyScheduleDetails?.delayedBy?.toDouble()?.toLong() ?: 0
            } catch (e: NumberFormatException) {
                Log.e("BabyScheduleViewModel", "Error converting delay: ${e.message}")
            }
            currentState.copy(
                scheduleDelaySeconds = delay
            )
        }
    }

    /**
     * addDelayToSchedule and addDelayToScheduleOld close this dialog themselves when they start.
     */
    fun openSaveDelayDialog() {
        _babyScheduleUiState.update { currentState ->
            currentState.copy(
                openSaveDelayDialog = true
            )
        }
    }

    fun closeSaveDelayDialog() {
        _babyScheduleUiState.update { currentState ->
            currentState.copy(
                openSaveDelayDialog = false
            )
        }
    }

    /**
     * removeDelayFromSchedule closes this dialog itself when it starts.
     */
    fun openRemoveDelayDialog() {
        _babyScheduleUiState.update { currentState ->
            currentState.copy(
                openRemoveDelayDialog = true
            )
        }
    }

    fun closeRemoveDelayDialog() {
        _babyScheduleUiState.update { currentState ->
            currentState.copy(
                openRemoveDelayDialog = false
            )
        }
    }


}
