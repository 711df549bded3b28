package com.alnevex.loop.viewmodels

import android.content.Context
import android.util.Log
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.libraries.places.api.model.Place
import com.melvinia.common.extensions.isNotNullOrEmpty
import com.alnevex.loop.data.responsemodels.TodoDataStandard
import com.alnevex.loop.network.repository.LoopApiService
import com.alnevex.loop.room.LoopDatabase
import com.alnevex.loop.screens.todo.InputType
import com.alnevex.loop.uiStates.CreateTodoUiState
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CreateTodoViewModel @Inject constructor(
    private val database: LoopDatabase,
    private val apiService: LoopApiService
): ViewModel() {

    /**
     * Written only inside this class; screens read the read-only createTodoUiState below.
     */
    private val _createTodoUiState = MutableStateFlow(CreateTodoUiState())
    val createTodoUiState = _createTodoUiState.asStateFlow()

    /**
     * A Place without latLng stores null coordinates, which createTodo then sends as empty
     * strings.
     */
    fun setSelectedPlaceData(selectedPlace: Place) {
        _createTodoUiState.update {
            it.copy(
                formattedAddress = selectedPlace.address,
                latitude = selectedPlace.latLng?.latitude,
                longitude = selectedPlace.latLng?.longitude
            )
        }
    }

    // setting the todo name
    fun setTodoName(value: String) {
        _createTodoUiState.update {
            it.copy(
                todoName = value
            )
        }
    }

    /**
     * Only the label is mapped; the raw key is stored unchanged, so an unknown key such as
     * "WEEKDAYS" shows "Never" but is still sent as "WEEKDAYS".
     */
    fun setRepetition(value: String, customRepetitionGap: String? = null) {
        val preSelectedDisplayName = when (value) {
            "EVERY_DAY" -> "Every Day"
            "EVERY_WEEK" -> "Every Week"
            "EVERY_2_WEEKS" -> "Every 2 Weeks"
            "EVERY_MONTH" -> "Every Month"
            "EVERY_YEAR" -> "Every Year"
            "CUSTOM_DAILY" -> "Custom Daily"
            "CUSTOM_WEEKLY" -> "Custom Weekly"
            "CUSTOM_MONTHLY" -> "Custom Monthly"
            "CUSTOM_YEARLY" -> "Custom Yearly"
            "NEVER" -> "Never"
            else -> "Never"
        }

        _createTodoUiState.update {
            it.copy(
                selectedRepetition = preSelectedDisplayName,
                selectedRepetitionKey = value,
                repetitionGapCustom = customRepetitionGap ?: null
            )
        }
    }

    /**
     * Each call replaces all four fields, so an argument that is left out clears its field; the
     * monthly date must be numeric text, e.g. "15" becomes 15 while "15th" becomes null.
     */
    fun setRepetitionExtraData(weekDays: List<String>? = null, onEachDateOfMonth: String? = null, onTheDayOfMonth: String? = null, yearlyRepeatExtraData: String? = null) {
        _createTodoUiState.update {
            it.copy(
                weeklyRepetitionDays = weekDays,
                onEachDateOfMonth = onEachDateOfMonth?.toIntOrNull(),
                onEachDayOfMonth = onTheDayOfMonth,
                yearlyRepetitionExtraData = yearlyRepeatExtraData
            )
        }
    }

    fun setDatePicker(value: Boolean) {
        _createTodoUiState.update {
            it.copy(
                openDatePicker = value
            )
        }
    }

    fun setTimePicker(value: Boolean) {
        _createTodoUiState.update {
            it.copy(
                openTimePicker = value
            )
        }
    }

    /**
     * The 'Z' is a literal in the pattern, so local output also ends in Z: millis 0 gives
     * "1970-01-01T00:00:00.000Z" with utc = true but "1970-01-01T02:00:00.000Z" in a UTC+2 zone
     * without it.
     */
    fun convertMillisToUTC(millis: Long, utc: Boolean = false): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        // A picked date is UTC midnight; a picked time is local wall time, sent as written.
        if (utc) sdf.timeZone = TimeZone.getTimeZone("UTC")
        return try {
            sdf.format(Date(millis))
        } catch (e: Exception) {
            Log.e("CreateTodoViewModel", "Error in converting millis to UTC: $e")
            // On a formatting failure the current time is returned instead, so callers always get
            // a string.
            sdf.format(Date(Calendar.getInstance().timeInMillis))
        }
    }

    // setting the due date -  millis to UTC and setting the formatted date

    fun setDueDate(millis: Long, displayDate: String) {
        viewModelScope.launch {
            // The caller's displayDate is stored as given; only the payload value is derived from
            // millis.
            val utcDate = convertMillisToUTC(millis, utc = true)
            _createTodoUiState.update {
                it.copy(
                    dueDate = utcDate,
                    formattedDueDate = displayDate
                )
            }
        }
    }


    // setting the due time to UTC
    fun setDueTime(millis: Long, displayTime: String) {
        viewModelScope.launch {
            val utcDateTime = convertMillisToUTC(millis)
            _createTodoUiState.update {
                it.copy(
                    dueTime = utcDateTime,
                    formattedTime = displayTime
                )
            }
        }
    }

    fun setSendNotification(value: Boolean) {
        _createTodoUiState.update {
            it.copy(
                sendNotification = value
            )
        }
    }


    fun setAssigneeId(value: String?) {
        _createTodoUiState.update {
            it.copy(
                assigneeId = value
            )
        }
    }

    /**
     * The payload value and its display text are cleared together so the form never shows a date
     * that would not be sent.
     */
    fun resetDueDate() {
        _createTodoUiState.update {
            it.copy(
                dueDate = null,
                formattedDueDate = null
            )
        }
    }

    fun resetDueTime() {
        _createTodoUiState.update {
            it.copy(
                dueTime = null,
                formattedTime = null
            )
        }
    }

    fun resetRepetition() {
        _createTodoUiState.update {
            it.copy(
                selectedRepetition = null,
                selectedRepetitionKey = null
            )
        }
    }

    fun resetSelectedPlaceData() {
        _createTodoUiState.update {
            it.copy(
                formattedAddress = null,
                latitude = null,
                longitude = null
            )
        }
    }




    // setting the todo note string
    fun setTodoNotes(value: String?, listValue: List<String>? = null) {
        // Only the draft string is stored here; numbered and bullet entries reach the list through
        // addTodoNote.
        _createTodoUiState.update {
            it.copy(
                todoNotesString = value,
            )
        }
    }

    fun addTodoNote(value: String) {
        _createTodoUiState.update {
            it.copy(
                todoNotesString = null,
                todoNotesList = it.todoNotesList?.plus(value)
            )
        }
    }

    /**
     * List.minus drops only the first equal entry, so ["a", "b", "a"] minus "a" leaves ["b", "a"].
     */
    fun removeNoteFromList(value: String) {
        _createTodoUiState.update {
            it.copy(
                todoNotesList = it.todoNotesList?.minus(value)
            )
        }
    }


    /**
     * notesType decides which of the two note fields createTodo sends as taskDetails.
     */
    fun changeNoteType(type: InputType) {
        _createTodoUiState.update {
            it.copy(
                notesType = type
            )
        }
    }



    /**
     * Create Edit List Todo API calls
     * */

    // creating the todo
    fun createTodo() {
        viewModelScope.launch {
            try {

                // The flag stays true through the 500 ms pulse below and is lowered only after it
                // ends.
                _createTodoUiState.update {
                    it.copy(
                        loadingCreateTodo = true,
                    )
                }

                val totDoDao = database.loopDao()
                // A missing token throws before any request is built. The catch below then only
                // clears loadingCreateTodo.
                val loggedInToken = totDoDao.getUserData()?.token ?: throw IllegalStateException("Token not found")
                // The snapshot is read once, so setter calls made while the request runs do not
                // change this payload.
                val createTodo = _createTodoUiState.value

                // Values are of mixed types: strings, the nested location map, string arrays and,
                // for monthly repeats, an Int.
                val createTodoMap = HashMap<String, Any>()
                val locationMap = HashMap<String, Any>()

                if (createTodo.editMode) {
                    createTodoMap["isEdit"] = "true"
                    val selectedTodoItem = createTodo.selectedTodoToEdit
                    createTodoMap["todo_id"] = selectedTodoItem?.id ?: throw IllegalStateException("selected Todo(Edit) id not found")
                }

                // The location map is always sent, and missing fields become empty strings.
                locationMap["lat"] = createTodo.latitude?.toString() ?: ""
                locationMap["long"] = createTodo.longitude?.toString() ?: ""
                locationMap["formattedAddress"] = createTodo.formattedAddress ?: ""

                val todoAssignee = createTodo.assigneeId
                val todoName = createTodo.todoName ?: ""
                // The due date is only added when set, while dueTime is always sent, as "" if none
                // was picked.
                if (createTodo.dueDate != null) createTodoMap["due_date"] = createTodo.dueDate ?: ""
                val todoDueTime = createTodo.dueTime ?: ""
                // Sent as the text "true" or "false", not as a JSON boolean.
                val todoSendNotification = if (createTodo.sendNotification) "true" else "false"
                val locationData = locationMap
                val todoRepetition = createTodo.selectedRepetitionKey ?: ""
                // Maps the editor mode to the wire names that the taskDetails branch below
                // compares against.
                val todoNotesType = when(createTodo.notesType) {
                    InputType.SIMPLE -> "notes"
                    InputType.NUMBERED_LIST -> "numbered"
                    InputType.BULLET_LIST -> "bullets"
                }

                val todoNotesList: Array<String>? =
                    try {
                        createTodo.todoNotesList?.toTypedArray()
                    } catch (e: Exception) {
                        Log.e("CreateTodoViewModel", "Error converting notes list to typed array: $e")
                        arrayOf()
                    }

                val todoNotesString: String? = createTodo.todoNotesString

                createTodoMap["task_name"] = todoName
                createTodoMap["dueTime"] = todoDueTime
                createTodoMap["sendNotifications"] = todoSendNotification
                createTodoMap["assignee"] = todoAssignee ?: ""
                createTodoMap["location"] = locationData
                createTodoMap["repetition"] = todoRepetition
                createTodoMap["taskDetailType"] = todoNotesType
                // Exactly one form of notes is sent: with BULLET_LIST and a list ["milk", "eggs"],
                // taskDetailType is "bullets", taskDetails is that array, and any draft string is
                // ignored.
                if (todoNotesType == "notes") {

                    createTodoMap["taskDetails"] = todoNotesString ?: ""

                } else if (todoNotesType == "numbered" || todoNotesType == "bullets") {

                    createTodoMap["taskDetails"] = todoNotesList ?: arrayOf<String>()
                }

                // The repeat count and extra data are sent only when repetitionGapCustom passes
                // isNotNullOrEmpty; keys without a branch below, such as CUSTOM_DAILY, send the
                // count alone.
                if (createTodo.repetitionGapCustom.isNotNullOrEmpty()){
                    createTodoMap["numberOfRepeats"] = createTodo.repetitionGapCustom ?: "1"
                    when(createTodo.selectedRepetitionKey){
                        "CUSTOM_WEEKLY" -> {
                            val weeklyRepetitionDaysList : Array<String>? =
                                try {
                                    createTodo.weeklyRepetitionDays?.toTypedArray()
                                } catch (e: Exception) {
                                    Log.e("CreateTodoViewModel", "Error converting days list to typed array: $e")
                                    arrayOf()
                                }
                            weeklyRepetitionDaysList?.let { createTodoMap["repetitionextraData"] = it }
                        }
                        "CUSTOM_MONTHLY" -> {
                            // A numeric date of month wins over a day-of-month description; with
                            // both null no extra data is sent.
                            if (createTodo.onEachDateOfMonth != null){
                                createTodoMap["repetitionextraData"] = createTodo.onEachDateOfMonth ?: 0
                            }else if(createTodo.onEachDayOfMonth != null){
                                createTodoMap["repetitionextraData"] = createTodo.onEachDayOfMonth ?: ""
                            }
                        }
                        "CUSTOM_YEARLY" -> {
                            createTodoMap["repetitionextraData"] = createTodo.yearlyRepetitionExtraData ?: ""
                        }
                    }
                }

                Log.d("CreateTodoViewModel", "Create Todo Data: $createTodoMap")
                Log.d("CreateTodoViewModel", "Create Todo Data: $createTodoMap")
                Log.d("CreateTodoViewModel", "Create Todo Data: $createTodoMap")

                // The stored token is sent with a "Bearer " prefix.
                val createTodoResponse = apiService.createTodo("Bearer $loggedInToken", createTodoMap)
                // createTodoSuccess is raised for 500 ms and then lowered, so the UI sees it as a
                // one-shot event rather than a lasting state.
                if (createTodoResponse.isSuccessful) {
                    _createTodoUiState.update {
                        it.copy(
                            createTodoSuccess = true
                        )
                    }
                    delay(500)
                    _createTodoUiState.update {
                        it.copy(
                            createTodoSuccess = false
                        )
                    }
                } else {
                    // The error flag is pulsed the same way, but only when the response carries an
                    // error body; otherwise only loadingCreateTodo is cleared.
                    createTodoResponse.errorBody()?.let { errorBody ->
                        val errorText = errorBody.serverMessage()
                        _createTodoUiState.update {
                            it.copy(
                                createTodoError = true,
                                createTodoErrorMessage = errorText
                            )
                        }
                        delay(500)
                        _createTodoUiState.update {
                            it.copy(
                                createTodoError = false
                            )
                        }
                    }
                }

                // Reached after either branch, including a failed response without an error body.
                _createTodoUiState.update {
                    it.copy(
                        loadingCreateTodo = false
                    )
                }
            } catch (e: Exception) {
                // Handles the token and edit-id failures thrown above as well as any exception
                // from the request.
                Log.e("CreateTodoViewModel", "Error in creating todo: $e")
                _createTodoUiState.update {
                    it.copy(
                        loadingCreateTodo = false
                    )
                }
            }
        }
    }

    // fetching the loop members without babies, the logged in user first
    fun getLoopMembersV2(context: Context){

        viewModelScope.launch {
            try {
                _createTodoUiState.update {
                    it.copy(
                        isLoadingMembers = true
                    )
                }

                val loopDao = database.loopDao()
                // A null user id still sorts; see CurrentUserFirstComparator for how it matches
                // members.
                val loggedInUserId = loopDao.getUserData()?.userDataLoggedIn?.id
                val loggedInToken = loopDao.getUserData()?.token ?: throw IllegalStateException("Token not found")
                val getLoopMemberApiResponse = apiService.getLoopMembersV2(
                    "Bearer $loggedInToken",
                )
                if (getLoopMemberApiResponse.isSuccessful) {
                    // A successful response with no body changes nothing but the loading flag.
                    getLoopMemberApiResponse.body()?.let {

                        // The comparison is on lowercased text, so "Baby" and "BABY" are removed,
                        // while a null userType is kept.
                        val updatedData = it.successMembersV2.filter { member ->
                            member.userType?.lowercase() != "baby"
                        }

                        _createTodoUiState.update { it.copy(
                            getMembersSuccess = true,
                            loopMembers = updatedData.sortedWith(CurrentUserFirstComparator(loggedInUserId))
                        ) }
                        delay (500)
                        _createTodoUiState.update {

                            it.copy(
                                getMembersSuccess = false,
                            )
                        }
                    }
                } else {
                    getLoopMemberApiResponse.errorBody()?.let { errorBody ->
                        val errorText = errorBody.serverMessage()
                        _createTodoUiState.update { it.copy(
                            getMembersError = true,
                            membersErrorMessage = errorText
                        ) }
                        delay (500)
                        _createTodoUiState.update { it.copy(
                            getMembersError = false
                            ) }
                    }
                }

                _createTodoUiState.update {
                    it.copy(
                        isLoadingMembers = false
                    )
                }
            } catch (e: Exception) {
                Log.e("CreateTodoViewModel", "Error in getting loop members: $e")
                _createTodoUiState.update {
                    it.copy(
                        isLoadingMembers = false
                    )
                }
            }
        }
    }

    /**
     * The input must be an ISO instant, and the formatter works in UTC to match the UTC midnight
     * that setDueDate stores: "1970-01-01T00:00:00.000Z" gives "Jan 01, 1970".
     */
    fun convertDateToReadableFormat(dateString: String): String? {
        return try {
            val inputFormat = Instant.parse(dateString)
            val formatter = DateTimeFormatter.ofPattern("MMM dd, yyyy").withZone(ZoneId.of("UTC"))
            formatter.format(inputFormat)
        } catch (e: Exception) {
            // Any parse failure yields null, so the caller shows no formatted date.
            Log.d("Logging", "Error converting date", e)
            null
        }
    }

    /**
     * LocalDateTime.parse reads the trailing offset but drops it, so the wall time is shown as
     * written, matching how setDueTime stores local time: "1970-01-01T14:05:00.000Z" gives "2:05
     * PM".
     */
    fun convertTimeToReadableFormat(inputTime: String?): String? {
        return try {
            val outputFormat = DateTimeFormatter.ofPattern("h:mm a")
            val dateTime = inputTime?.let {
                LocalDateTime.parse(it, DateTimeFormatter.ISO_DATE_TIME)
            }
            // A null input returns null without parsing; an empty string fails to parse and also
            // gives null.
            dateTime?.format(outputFormat)
        } catch (e: Exception) {
            Log.d("Logging", "Error converting time", e)
            null
        }
    }



    // setting the todo data for edit mode
    fun setEditTodo(selectedTodo: TodoDataStandard) {
        _createTodoUiState.update {
            it.copy(
                selectedTodoToEdit = selectedTodo,
                editMode = true
            )
        }

        setDataForEditMode(selectedTodo)
    }

    fun setDataForEditMode(selectedTodo: TodoDataStandard) {

        // Plain notes use only the first detail's name; any further entries are not loaded.
        val notesInputString = if (selectedTodo.taskDetailType != null && selectedTodo.taskDetailType == "notes") selectedTodo.taskDetails.firstOrNull()?.name else null


        // The list entries come from every detail's name, with a null name kept as "".
        val notesInputList : SnapshotStateList<String> = mutableStateListOf<String>()

        if (selectedTodo.taskDetailType != null && selectedTodo.taskDetailType != "notes") {
            if (selectedTodo.taskDetails.isNotEmpty()) {
                selectedTodo.taskDetails.forEach {
                    notesInputList.add(it.name ?: "")
                }
            }
        }



        // set repetition details
        val existingRepetitionKey = (selectedTodo.repetition)?.uppercase() ?: ""
        // The stored key is uppercased to match setRepetition's keys, e.g. "every_week" becomes
        // "EVERY_WEEK" and the label "Every Week"; numberOfRepeats becomes the custom gap.
        setRepetition(existingRepetitionKey, selectedTodo.numberOfRepeats?.toString())


        // This update runs after setRepetition's own update, so both sets of fields stay in the
        // state.
        _createTodoUiState.update {
            it.copy(
                todoName = selectedTodo.taskName,
                formattedAddress = selectedTodo.location?.formattedAddress,
                latitude = try {
                    selectedTodo.location?.lat?.toDouble()
                }catch (e: Exception){
                    Log.e("CreateTodoViewModel", "Error converting latitude to double: $e")
                    null
                },
                longitude = try {
                    selectedTodo.location?.long?.toDouble()
                }catch (e: Exception){
                    Log.e("CreateTodoViewModel", "Error converting longitude to double: $e")
                    null
                },
                formattedTime = convertTimeToReadableFormat(selectedTodo.dueTime ?: ""),
                formattedDueDate = selectedTodo.dueDate?.let { date ->
                    convertDateToReadableFormat(date)
                },
                dueDate = selectedTodo.dueDate,
                dueTime = selectedTodo.dueTime,
                sendNotification = selectedTodo.sendNotifications.lowercase() == "true",
                assigneeId = selectedTodo.assignee.firstOrNull()?.id?.toString(),
                todoNotesString = notesInputString,
                todoNotesList = notesInputList,
                notesType = when (selectedTodo.taskDetailType) {
                    "bullets" -> InputType.BULLET_LIST
                    "numbered" -> InputType.NUMBERED_LIST
                    else -> InputType.SIMPLE
                }
            )
        }
    }

    // Reset the CreateTodoUiState
    fun resetCreateTodoUiState() {
        // Replaces the whole state with defaults, which also leaves edit mode.
        _createTodoUiState.value = CreateTodoUiState()
    }


}
