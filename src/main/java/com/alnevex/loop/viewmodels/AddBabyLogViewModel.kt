/*
 * Holds the screen state for adding a baby to a loop and for recording diaper, sleep, weight and
 * developmental logs for the selected baby, as StateFlows the UI collects plus setter functions it
 * calls. Each request function runs in viewModelScope: it reads the stored user token through the
 * Room DAO, builds a form map or multipart body from the current flows and the caller's timestamp,
 * calls BabyApiService, then raises a success or error flag for 1200 ms before lowering it. The
 * four log submits share addBabyLogImage: when the form holds picked image bytes, the log is
 * created first and its returned id is sent with the photo in a second request. That second
 * request's finally block clears the log's loading flag. setSelectedBabyData must run before any
 * log submit, and the loop id must be loaded before addBabyProfile, because both values go into
 * the requests as text.
 */
package com.alnevex.loop.viewmodels

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnevex.loop.data.BabyMemberDataModel
import com.alnevex.loop.data.responsemodels.responseModelsV2.LoopMemberV2
import com.alnevex.loop.network.repository.BabyApiService
import com.alnevex.loop.repositories.LoopDataRepository
import com.alnevex.loop.repositories.LoopListRepositoryInterface
import com.alnevex.loop.room.LoopDatabase
import com.alnevex.loop.uiStates.AddBabyUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import java.io.FileOutputStream
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Hilt supplies the database, whose DAO provides the user token read at the start of every
 * request, the API service, and the loop data repository, which only getCurrentLoopId uses.
 */
@HiltViewModel
class AddBabyLogViewModel @Inject constructor(
    private val database: LoopDatabase,
    private val apiService : BabyApiService,
    private val loopDataRepository: LoopDataRepository
) : ViewModel() {

    /**
     * Its id is sent as baby_id by every log submit and by the image upload; while it is null, the
     * ?.id.toString() chain sends the text "null" instead.
     */
    private val _selectedBabyData = MutableStateFlow<BabyMemberDataModel?>(null)
    val selectedBabyData: StateFlow<BabyMemberDataModel?> = _selectedBabyData.asStateFlow()

    fun setSelectedBabyData(babyData: BabyMemberDataModel) {
        _selectedBabyData.value = babyData
    }

    // Add Baby Composable States
    private val _addBabyUiState = MutableStateFlow(AddBabyUiState())
    /**
     * Single state object for the add-baby form; each setter below replaces it with a copy that
     * changes one field, and update applies that change atomically so concurrent changes aren't
     * lost.
     */
    val addBabyUiState : StateFlow<AddBabyUiState> = _addBabyUiState.asStateFlow()

    /**
     * Kept alongside the copies in addBabyUiState; clearAddBabyFields resets only the UI state, so
     * this flow and the byte array below keep the last picked image.
     */
    private val _babyImageUri = MutableStateFlow<Uri?>(null)
    val babyImageUri : StateFlow<Uri?> = _babyImageUri.asStateFlow()

    private val _babyImageByteArray = MutableStateFlow<ByteArray?>(null)
    val babyImageByteArray : StateFlow<ByteArray?> = _babyImageByteArray.asStateFlow()

    /**
     * Mirrors the selectImagePopup field of addBabyUiState; openSelectImagePopup and
     * closeSelectImagePopup always set both together.
     */
    private val _selectImagePopup = MutableStateFlow(false)
    val selectImagePopup : StateFlow<Boolean> = _selectImagePopup.asStateFlow()

    /**
     * Loads the whole content behind the uri into memory. Returns null when the uri is null or
     * when the resolver gives no stream, and use closes the stream even if reading throws. An
     * exception from the resolver is not caught here and reaches the caller.
     */
    private fun readBytes(context: Context, uri: Uri?): ByteArray? {

        return if (uri != null) {
            context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
        }else{
            null
        }

    }

    fun onBabyNameChange(babyName: String) {
        _addBabyUiState.update { currentState ->
            currentState.copy(
                babyName = babyName
            )
        }
    }

    /**
     * Stores the picker's display text only; addBabyProfile doesn't send this field but sends the
     * timestamp its caller passes instead.
     */
    fun onAddBabyBirthDateChange(addBabyBirthDate: String ) {
        _addBabyUiState.update { currentState ->
            currentState.copy(
                babyBirthDate = addBabyBirthDate
            )
        }
    }

    fun openAddBabyBirthDatePicker() {
        _addBabyUiState.update { it.copy(openDatePicker = true) }
    }

    fun closeAddBabyBirthDatePicker() {
        _addBabyUiState.update { it.copy(openDatePicker = false) }
    }

    fun onAddBabyBirthTimeChange(addBabyBirthTime: String ) {
        _addBabyUiState.update { currentState ->
            currentState.copy(
                babyBirthTime = addBabyBirthTime
            )
        }
    }

    fun openAddBabyBirthTimePicker() {
        _addBabyUiState.update { it.copy(openTimePicker = true) }
    }

    fun closeAddBabyBirthTimePicker() {
        _addBabyUiState.update { it.copy(openTimePicker = false) }
    }

    /**
     * Sent by addBabyProfile as parent1 exactly as stored, even when it is still empty.
     */
    fun onSelectedParentOneChange(selectedParentOne: String) {
        _addBabyUiState.update { currentState ->
            currentState.copy(
                selectedParentOne = selectedParentOne
            )
        }
    }

    /**
     * Sent as parent2 only when it is not empty, so this parent is optional.
     */
    fun onSelectedParentTwoChange(selectedParentTwo: String) {
        _addBabyUiState.update { currentState ->
            currentState.copy(
                selectedParentTwo = selectedParentTwo
            )
        }
    }

    /**
     * Sets the uri and its bytes both in the standalone flows and in addBabyUiState.
     * addBabyProfile takes the bytes from addBabyUiState, so that copy is the one uploaded.
     */
    fun onBabyImageUriChange(context: Context, babyImageUri: Uri) {
        _babyImageUri.value = babyImageUri
        _babyImageByteArray.value = readBytes(context, babyImageUri)
        _addBabyUiState.update { currentState ->
            currentState.copy(
                babyImageUri = babyImageUri,
                babyImageByteArray = readBytes(context, babyImageUri)
            )
        }
    }

    /**
     * Raises the popup flag in both places so collectors of either the standalone flow or the UI
     * state see it.
     */
    fun openSelectImagePopup() {
        _selectImagePopup.value = true
        _addBabyUiState.update { it.copy(selectImagePopup = true) }
    }

    fun closeSelectImagePopup() {
        _selectImagePopup.value = false
        _addBabyUiState.update { it.copy(selectImagePopup = false) }
    }

    /**
     * Replaces the whole form with a fresh AddBabyUiState, so every field, including
     * loopMembersList and the loading and picker flags, returns to that class's defaults. The
     * standalone image and popup flows above are not touched.
     */
    fun clearAddBabyFields() {
        _addBabyUiState.value = AddBabyUiState()
    }


    // get the loop Id of the selected loop
    internal val _currentLoopId = MutableStateFlow("")
    /**
     * Starts as the empty string; addBabyProfile sends whatever it holds as loop_id, so
     * getCurrentLoopId should have delivered a value before that submit.
     */
    val currentLoopId: StateFlow<String> = _currentLoopId.asStateFlow()

    /**
     * Each call launches another coroutine that collects the repository's current-loop flow until
     * that flow completes or the scope is cancelled. The cast throws ClassCastException if the
     * injected repository doesn't implement LoopListRepositoryInterface.
     */
    fun getCurrentLoopId() {
        viewModelScope.launch {
            val repository = loopDataRepository as LoopListRepositoryInterface
            repository.getCurrentLoop().collect(CurrentLoopIdCollector(this@AddBabyLogViewModel))
        }
    }


    /**
     * Posts the add-baby form as multipart form data; timestamp is the caller's birth time text,
     * sent as birthTime in place of the display date and time held in the UI state.
     */
    fun addBabyProfile(context: Context, timestamp: String) {

        viewModelScope.launch {

            try {
                // The loading flag stays set through the 1200 ms success or error display, because
                // those delays run inside try and finally clears the flag only afterwards.
                _addBabyUiState.update { it.copy(loadingAddBaby = true) }

                val userData = database.loopDao().getUserData()

                // With no stored user row, userData is null and the chain yields the text "null",
                // so the header sent becomes "Bearer null".
                val token = userData?.token.toString()

                val multipartBody = MultipartBody.Builder().setType(MultipartBody.FORM)

                multipartBody.addFormDataPart("name",_addBabyUiState.value.babyName)
                multipartBody.addFormDataPart("birthTime",timestamp)
                multipartBody.addFormDataPart("loop_id",_currentLoopId.value)
                multipartBody.addFormDataPart("parent1", _addBabyUiState.value.selectedParentOne)

                // parent2 is left out of the body when no second parent is selected, while parent1
                // is always added.
                if (_addBabyUiState.value.selectedParentTwo != "") {
                    multipartBody.addFormDataPart("parent2", _addBabyUiState.value.selectedParentTwo)
                }

                // These bytes come from addBabyUiState, set by onBabyImageUriChange. They are
                // labelled image/jpeg with file name baby_image whatever format was picked, and
                // offset 0 with the full size sends the whole array.
                val byteArray = _addBabyUiState.value.babyImageByteArray
                if (byteArray != null) {
                    multipartBody.addFormDataPart("profile", "baby_image",
                        byteArray.toRequestBody(
                            "image/jpeg".toMediaTypeOrNull(), 0, byteArray.size)
                    )
                }

                val requestBody = multipartBody.build()

                println(requestBody)

                val response = apiService.addNewBaby("Bearer $token", requestBody)

                // A successful status with a null body raises no flag, and a failed status with a
                // null error body raises none either; in both cases only the finally block runs.
                if (response.isSuccessful) {
                    response.body()?.let { successResponse ->
                        _addBabyUiState.update { it.copy(successAddingBaby = true) }
                        delay(1200)
                        _addBabyUiState.update { it.copy(successAddingBaby = false) }
                    }
                }else{
                    // The error body's text is read for the log before the 1200 ms pause, and the
                    // body is closed after it.
                    response.errorBody()?.let { errorResponse ->
                        _addBabyUiState.update { it.copy(errorAddingBaby = true) }
                        Log.d("AddBabyLogViewModel", "addBabyProfile api failed: ${errorResponse.string()}")
                        delay(1200)
                        errorResponse.close()
                        _addBabyUiState.update { it.copy(errorAddingBaby = false) }
                    }
                }
            } catch (e : Exception) {
                // Any exception from the DAO read or the API call raises the same error flag as a
                // failed status, for the same 1200 ms.
                Log.d("AddBabyLogViewModel", "addBabyProfile api failed: ${e.message}")
                _addBabyUiState.update { it.copy(errorAddingBaby = true) }
                delay(1200)
                _addBabyUiState.update { it.copy(errorAddingBaby = false) }
            } finally {
                _addBabyUiState.update { it.copy(loadingAddBaby = false) }
            }
        }
    }


    // Copies the content behind the uri into the external cache dir and returns the copy's path
    private fun getRealPathFromURI(context: Context, contentUri: Uri): String {
        val returnCursor = context.contentResolver.query(contentUri, null, null, null, null)
        val nameIndex = returnCursor!!.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        val sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE)
        returnCursor.moveToFirst()
        val name = returnCursor.getString(nameIndex)
        val size = returnCursor.getLong(sizeIndex).toString()
        val file = File(context.externalCacheDir, name)
        try {
            val inputStream = context.contentResolver.openInputStream(contentUri)
            val outputStream = FileOutputStream(file)
            val buffers = ByteArray(minOf(inputStream?.available() ?: 0, 1024 * 1024))
            var read = 0
            while (inputStream?.read(buffers).also {
                    if (it != null) {
                        read = it
                    }
                } != -1) {
                outputStream.write(buffers, 0, read)
            }
            Log.e("File Size", "Size " + file.length())
            inputStream?.close()
            outputStream.close()
            Log.e("File Path", "Path " + file.path)
            returnCursor.close()
        } catch (e: Exception) {
            Log.e("Exception", e.message!!)
        }
        return file.path
    }


    // Diaper Log Tab States
    private val _openDiaperDatePicker = MutableStateFlow(false)
    val openDiaperDatePicker : StateFlow<Boolean> = _openDiaperDatePicker.asStateFlow()

    /**
     * Display time in pattern h:mm a and the default locale, for example 3:05 PM in an English
     * locale, computed once when the view model is created and again by clearDiaperLogFields.
     */
    private val _diaperChangeTime = MutableStateFlow(LocalTime.now().format(
        DateTimeFormatter.ofPattern("h:mm a", Locale.getDefault())).toString())
    val diaperChangeTime : StateFlow<String> = _diaperChangeTime.asStateFlow()

    /**
     * Empty until setDiaperChangeTime stores the caller's timestamp; addDiaperLog takes its
     * timestamp as a parameter and does not read this flow.
     */
    private val _diaperChangeTimeStamp = MutableStateFlow("")
    val diaperChangeTimeStamp : StateFlow<String> = _diaperChangeTimeStamp.asStateFlow()

    /**
     * Display date as a two-digit day, the locale's short month name and a four-digit year,
     * computed at construction and recomputed by clearDiaperLogFields.
     */
    private val _diaperChangeDate = MutableStateFlow(LocalDate.now().format(
        DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.getDefault())).toString())
    val diaperChangeDate : StateFlow<String> = _diaperChangeDate.asStateFlow()

    /**
     * Sent as diaperType on every submit, as an empty string if no type was chosen.
     */
    private val _diaperChangeType = MutableStateFlow("")
    val diaperChangeType : StateFlow<String> = _diaperChangeType.asStateFlow()

    private val _diaperChangeNotes = MutableStateFlow("")
    val diaperChangeNotes : StateFlow<String> = _diaperChangeNotes.asStateFlow()

    private val _openDiaperTimePicker = MutableStateFlow(false)
    val openDiaperTimePicker : StateFlow<Boolean> = _openDiaperTimePicker.asStateFlow()

    private val _diaperLogImageUri = MutableStateFlow<Uri?>(null)
    val diaperLogImageUri : StateFlow<Uri?> = _diaperLogImageUri.asStateFlow()

    private val _diaperLogImageByteArray = MutableStateFlow<ByteArray?>(null)
    val diaperLogImageByteArray : StateFlow<ByteArray?> = _diaperLogImageByteArray.asStateFlow()

    /**
     * Reused across diaper submits; addDiaperLog clears it first, so a notes key from an earlier
     * submit with notes doesn't ride along on a later one without notes.
     */
    private val addDiaperDataMap = HashMap<String,Any>()

    /**
     * When an image is attached, this stays true after addDiaperLog's own coroutine ends, until
     * addBabyLogImage's finally block sets it back to false.
     */
    private val _loadingAddDiaper = MutableStateFlow(false)
    val loadingAddDiaper : StateFlow<Boolean> = _loadingAddDiaper.asStateFlow()

    private val _successAddingDiaperLog = MutableStateFlow(false)
    val successAddingDiaperLog : StateFlow<Boolean> = _successAddingDiaperLog.asStateFlow()

    private val _errorAddingDiaperLog = MutableStateFlow(false)
    val errorAddingDiaperLog : StateFlow<Boolean> = _errorAddingDiaperLog.asStateFlow()




    // Diaper Log Functions
    fun openDiaperDatePicker() {
        _openDiaperDatePicker.value = true
    }

    fun closeDiaperDatePicker() {
        _openDiaperDatePicker.value = false
    }

    /**
     * The display text and the timestamp are stored as a pair from one picker choice;
     * clearDiaperLogFields resets both.
     */
    fun setDiaperChangeTime(formattedTime: String, timestamp: String) {
        _diaperChangeTime.value = formattedTime
        _diaperChangeTimeStamp.value = timestamp
    }

    fun onDiaperChangeDateChange(diaperChangeDate: String) {
        _diaperChangeDate.value = diaperChangeDate
    }

    fun onDiaperChangeTypeChange(diaperChangeType: String) {
        _diaperChangeType.value = diaperChangeType
    }

    fun onDiaperChangeNotesChange(diaperChangeNotes: String) {
        _diaperChangeNotes.value = diaperChangeNotes
    }

    fun openDiaperTimePicker() {
        _openDiaperTimePicker.value = true
    }

    fun closeDiaperTimePicker() {
        _openDiaperTimePicker.value = false
    }

    /**
     * Reads the bytes at pick time, while a Context is at hand, so addBabyLogImage can later
     * upload them without one.
     */
    fun setDiaperLogImageUri(context: Context, diaperLogImageUri: Uri) {
        _diaperLogImageUri.value = diaperLogImageUri
        _diaperLogImageByteArray.value = readBytes(context, diaperLogImageUri)
    }

    /**
     * Creates a diaper log from the current flows plus the caller's timestamp and, on success,
     * passes any picked image to addBabyLogImage together with the new log's id.
     */
    fun addDiaperLog( timestamp : String) {

        viewModelScope.launch {

            var uploadingImage = false
            try {
                _loadingAddDiaper.value = true

                val userData = database.loopDao().getUserData()

                val token = userData?.token.toString()

                addDiaperDataMap.clear()
                addDiaperDataMap["baby_id"] = _selectedBabyData.value?.id.toString()
                addDiaperDataMap["changedTime"] = timestamp
                // isUTC is the integer 1 on every log type, and the map's Any value type lets
                // numbers and strings share one map.
                addDiaperDataMap["isUTC"] = 1
                addDiaperDataMap["diaperType"] = _diaperChangeType.value
                // Notes are added only when non-empty, so an empty notes box sends no notes key at
                // all.
                if (_diaperChangeNotes.value.isNotEmpty()){
                    addDiaperDataMap["notes"] = _diaperChangeNotes.value
                }


                val response = apiService.addDiaperLog("Bearer $token", addDiaperDataMap)

                if ( response.isSuccessful ) {
                    response.body()?.let { loopCreateResponse ->
                        _successAddingDiaperLog.value = true

                        // addBabyLogImage launches its own coroutine and returns at once, so this
                        // one goes on to the 1200 ms pause and the field reset without waiting.
                        // The image bytes are read before that launch, so the reset can't remove
                        // them from the upload.
                        if ( _diaperLogImageByteArray.value != null ) {
                            uploadingImage = true
                            addBabyLogImage( loopCreateResponse.id.toString(), "diaper")
                        }
                        delay(1200)
                        // Fields reset only after a successful create; after an error status or an
                        // exception the entered values stay in place.
                        clearDiaperLogFields()
                        _successAddingDiaperLog.value = false
                    }
                } else {
                    response.errorBody()?.let { error ->
                        _errorAddingDiaperLog.value = true
                        Log.d("AddBabyLogViewModel", "addDiaperLog api failed: ${error.string()}")
                        delay(1200)
                        error.close()
                        _errorAddingDiaperLog.value = false
                    }
                }

            } catch (e : Exception) {
                // An exception is only logged here: no error flag is raised for the diaper form.
                Log.d("AddBabyLogViewModel", "addDiaperLog api failed: ${e.message}")
            } finally {
                // When an upload was handed off, the loading flag is left set here so the spinner
                // covers both requests; addBabyLogImage clears it.
                if ( !uploadingImage ) {
                    _loadingAddDiaper.value = false
                }
            }
        }
    }

    /**
     * Resets time and date to now and empties the timestamp, type, notes and image; the picker
     * open flags keep their values.
     */
    fun clearDiaperLogFields() {
        _diaperChangeTime.value = LocalTime.now().format(DateTimeFormatter.ofPattern("h:mm a", Locale.getDefault())).toString()
        _diaperChangeTimeStamp.value = ""
        _diaperChangeDate.value = LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.getDefault())).toString()
        _diaperChangeType.value = ""
        _diaperChangeNotes.value = ""
        _diaperLogImageUri.value = null
        _diaperLogImageByteArray.value = null
    }




    // Sleep Log Tab States

    private val _sleepStartTime = MutableStateFlow(LocalTime.now().format(DateTimeFormatter.ofPattern("h:mm a",Locale.getDefault())).toString())
    val sleepStartTime : StateFlow<String> = _sleepStartTime.asStateFlow()

    /**
     * Start and end each keep a display time, a display date and a stamp for each, set in pairs by
     * the setters below. addSleepLog sends only the two timestamps passed to it, not these flows.
     */
    private val _sleepStartTimestamp = MutableStateFlow("")
    val sleepStartTimeStamp : StateFlow<String> = _sleepStartTimestamp.asStateFlow()

    /**
     * Formatted as a two-digit day, short month name and four-digit year at construction;
     * clearSleepLogFields recomputes it.
     */
    private val _sleepStartDate = MutableStateFlow(LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.getDefault())).toString())
    val sleepStartDate : StateFlow<String> = _sleepStartDate.asStateFlow()

    private val _sleepStartDatestamp = MutableStateFlow("")
    val sleepStartDateStamp : StateFlow<String> = _sleepStartDatestamp.asStateFlow()

    private val _sleepEndTime = MutableStateFlow(LocalTime.now().format(DateTimeFormatter.ofPattern("h:mm a", Locale.getDefault())).toString())
    val sleepEndTime : StateFlow<String> = _sleepEndTime.asStateFlow()

    private val _sleepEndTimestamp = MutableStateFlow("")
    val sleepEndTimeStamp : StateFlow<String> = _sleepEndTimestamp.asStateFlow()

    private val _sleepEndDate = MutableStateFlow(LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.getDefault())).toString())
    val sleepEndDate : StateFlow<String> = _sleepEndDate.asStateFlow()

    private val _sleepEndDatestamp = MutableStateFlow("")
    val sleepEndDateStamp : StateFlow<String> = _sleepEndDatestamp.asStateFlow()

    private val _sleepNotes = MutableStateFlow("")
    val sleepNotes : StateFlow<String> = _sleepNotes.asStateFlow()

    private val _openSleepStartDatePicker = MutableStateFlow(false)
    val openSleepStartDatePicker : StateFlow<Boolean> = _openSleepStartDatePicker.asStateFlow()

    private val _openSleepStartTimePicker = MutableStateFlow(false)
    val openSleepStartTimePicker : StateFlow<Boolean> = _openSleepStartTimePicker.asStateFlow()

    private val _openSleepEndDatePicker = MutableStateFlow(false)
    val openSleepEndDatePicker : StateFlow<Boolean> = _openSleepEndDatePicker.asStateFlow()

    private val _openSleepEndTimePicker = MutableStateFlow(false)
    val openSleepEndTimePicker : StateFlow<Boolean> = _openSleepEndTimePicker.asStateFlow()

    private val _sleepLogImageUri = MutableStateFlow<Uri?>(null)
    val sleepLogImageUri : StateFlow<Uri?> = _sleepLogImageUri.asStateFlow()

    private val _sleepLogImageByteArray = MutableStateFlow<ByteArray?>(null)
    val sleepLogImageByteArray : StateFlow<ByteArray?> = _sleepLogImageByteArray.asStateFlow()

    private val _loadingAddSleep = MutableStateFlow(false)
    val loadingAddSleep : StateFlow<Boolean> = _loadingAddSleep.asStateFlow()

    private val _successAddingSleepLog = MutableStateFlow(false)
    val successAddingSleepLog : StateFlow<Boolean> = _successAddingSleepLog.asStateFlow()

    private val _errorAddingSleepLog = MutableStateFlow(false)
    val errorAddingSleepLog : StateFlow<Boolean> = _errorAddingSleepLog.asStateFlow()

    /**
     * addSleepLog writes all five of its keys on every call, notes included even when empty, so
     * each submit replaces the previous submit's values.
     */
    private val _addSleepDataMap = HashMap<String,Any>()


    // Sleep Log Functions

    fun setSleepStartTime(formattedTime: String, timestamp: String) {
        _sleepStartTime.value = formattedTime
        _sleepStartTimestamp.value = timestamp
    }

    /**
     * The formatted date and its stamp are stored together from one picker choice, and
     * clearSleepLogFields empties the stamp.
     */
    fun setSleepStartDate(formattedDate: String, timestamp: String) {
        _sleepStartDate.value = formattedDate
        _sleepStartDatestamp.value = timestamp
    }

    fun setSleepEndTime(formattedTime: String, timestamp: String) {
        _sleepEndTime.value = formattedTime
        _sleepEndTimestamp.value = timestamp
    }

    fun setSleepEndDate(formattedDate: String, timestamp: String) {
        _sleepEndDate.value = formattedDate
        _sleepEndDatestamp.value = timestamp
    }

    fun onSleepNotesChange(sleepNotes: String) {
        _sleepNotes.value = sleepNotes
    }

    fun openSleepStartDatePicker() {
        _openSleepStartDatePicker.value = true
    }

    fun closeSleepStartDatePicker() {
        _openSleepStartDatePicker.value = false
    }

    fun openSleepStartTimePicker() {
        _openSleepStartTimePicker.value = true
    }

    fun closeSleepStartTimePicker() {
        _openSleepStartTimePicker.value = false
    }

    fun openSleepEndDatePicker() {
        _openSleepEndDatePicker.value = true
    }

    fun closeSleepEndDatePicker() {
        _openSleepEndDatePicker.value = false
    }

    fun openSleepEndTimePicker() {
        _openSleepEndTimePicker.value = true
    }

    fun closeSleepEndTimePicker() {
        _openSleepEndTimePicker.value = false
    }

    fun setSleepLogImageUri(context: Context, sleepLogImageUri: Uri) {
        _sleepLogImageUri.value = sleepLogImageUri
        _sleepLogImageByteArray.value = readBytes(context, sleepLogImageUri)
    }

    /**
     * Sends startTime and endTime exactly as the caller passes them; nothing in this function
     * checks that the end comes after the start.
     */
    fun addSleepLog(context: Context ,startTimeStamp : String, endTimeStamp : String) {

        viewModelScope.launch {

            var uploadingImage = false
            try {
                _loadingAddSleep.value = true

                val userData = database.loopDao().getUserData()

                val token = userData?.token.toString()

                _addSleepDataMap["baby_id"] = _selectedBabyData.value?.id.toString()
                _addSleepDataMap["startTime"] = startTimeStamp
                _addSleepDataMap["isUTC"] = 1
                _addSleepDataMap["endTime"] = endTimeStamp
                // Notes are always sent here, as an empty string when nothing was typed, whereas
                // the diaper, weight and developmental submits leave the key out.
                _addSleepDataMap["notes"] = _sleepNotes.value


                val response = apiService.addSleepLog("Bearer $token", _addSleepDataMap)

                if ( response.isSuccessful )
                {
                    response.body()?.let { successResponse ->
                        _successAddingSleepLog.value = true

                        if ( _sleepLogImageByteArray.value != null ) {
                            uploadingImage = true
                            // The sleep and weight responses give the new log's id as logId, while
                            // the diaper and developmental responses use id.
                            addBabyLogImage( successResponse.logId.toString(), "sleep")
                        }

                        delay(1200)
                        // Sleep fields, image included, are cleared 1200 ms after creation whether
                        // or not an upload was started.
                        clearSleepLogFields()
                        _successAddingSleepLog.value = false
                    }
                } else {
                    response.errorBody()?.let { errorResponse ->
                        _errorAddingSleepLog.value = true
                        Log.d("AddBabyLogViewModel", "addSleepLog api failed: ${errorResponse.string()}")
                        delay(1200)
                        errorResponse.close()
                        _errorAddingSleepLog.value = false
                    }
                }
            } catch (e : Exception) {
                // An exception is only logged; the sleep error flag is not raised.
                Log.d("AddBabyLogViewModel", "addSleepLog api failed: ${e.message}")
            } finally {
                if (!uploadingImage) {
                    _loadingAddSleep.value = false
                }
            }
        }
    }

    /**
     * Start and end both go back to now; the image uri and bytes are cleared.
     */
    fun clearSleepLogFields() {
        _sleepStartTime.value = LocalTime.now().format(DateTimeFormatter.ofPattern("h:mm a", Locale.getDefault())).toString()
        _sleepStartTimestamp.value = ""
        _sleepStartDate.value = LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.getDefault())).toString()
        _sleepStartDatestamp.value =""
        _sleepEndTime.value = LocalTime.now().format(DateTimeFormatter.ofPattern("h:mm a", Locale.getDefault())).toString()
        _sleepEndTimestamp.value = ""
        _sleepEndDate.value = LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.getDefault())).toString()
        _sleepEndDatestamp.value = ""
        _sleepNotes.value = ""
        _sleepLogImageUri.value = null
        _sleepLogImageByteArray.value = null
    }



    // Weight Log Tab States
    private val _weight = MutableStateFlow("")
    /**
     * Raw text from the input, sent unchanged as weight; nothing here parses or range-checks it.
     */
    val weight : StateFlow<String> = _weight.asStateFlow()

    private val _weightLogTime = MutableStateFlow(LocalTime.now().format(DateTimeFormatter.ofPattern("h:mm a", Locale.getDefault())).toString())
    val weightLogTime : StateFlow<String> = _weightLogTime.asStateFlow()

    /**
     * Set by setWeightLogTime, but addWeightLog reads neither this nor the datestamp below and
     * uses its timestamp parameter instead.
     */
    private val _weightLogTimestamp = MutableStateFlow("")
    val weightLogTimestamp : StateFlow<String> = _weightLogTimestamp.asStateFlow()

    private val _weightLogDate = MutableStateFlow(LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.getDefault())).toString())
    val weightLogDate : StateFlow<String> = _weightLogDate.asStateFlow()

    private val _weightLogDatestamp = MutableStateFlow("")
    val weightLogDatestamp : StateFlow<String> = _weightLogDatestamp.asStateFlow()

    private val _openWeightLogDatePicker = MutableStateFlow(false)
    val openWeightLogDatePicker : StateFlow<Boolean> = _openWeightLogDatePicker.asStateFlow()

    /**
     * Open flag for the weight time picker, toggled by openWeightLogTimePicker and
     * closeWeightLogTimePicker.
     */
    private val _weightLogTimePicker = MutableStateFlow(false)
    val weightLogTimePicker : StateFlow<Boolean> = _weightLogTimePicker.asStateFlow()

    private val _weightNotes = MutableStateFlow("")
    val weightNotes : StateFlow<String> = _weightNotes.asStateFlow()

    private val _weightLogImageUri = MutableStateFlow<Uri?>(null)
    val weightLogImageUri : StateFlow<Uri?> = _weightLogImageUri.asStateFlow()

    private val _weightLogImageByteArray = MutableStateFlow<ByteArray?>(null)
    val weightLogImageByteArray : StateFlow<ByteArray?> = _weightLogImageByteArray.asStateFlow()

    private val _loadingAddWeight = MutableStateFlow(false)
    val loadingAddWeight : StateFlow<Boolean> = _loadingAddWeight.asStateFlow()

    private val _successAddingWeightLog = MutableStateFlow(false)
    val successAddingWeightLog : StateFlow<Boolean> = _successAddingWeightLog.asStateFlow()

    private val _errorAddingWeightLog = MutableStateFlow(false)
    val errorAddingWeightLog : StateFlow<Boolean> = _errorAddingWeightLog.asStateFlow()

    private val _addWeightDataMap = HashMap<String,Any>()


    // Weight Log Functions

    fun onWeightChange(weight: String) {
        _weight.value = weight
    }

    fun setWeightLogTime(formattedTime: String, timestamp: String) {
        _weightLogTime.value = formattedTime
        _weightLogTimestamp.value = timestamp
    }

    fun setWeightLogDate(formattedDate: String, datestamp: String) {
        _weightLogDate.value = formattedDate
        _weightLogDatestamp.value = datestamp
    }

    fun openWeightLogDatePicker() {
        _openWeightLogDatePicker.value = true
    }

    fun closeWeightLogDatePicker() {
        _openWeightLogDatePicker.value = false
    }

    fun openWeightLogTimePicker() {
        _weightLogTimePicker.value = true
    }

    fun closeWeightLogTimePicker() {
        _weightLogTimePicker.value = false
    }

    fun onWeightNotesChange(weightNotes: String) {
        _weightNotes.value = weightNotes
    }

    fun setWeightLogImageUri(context: Context, weightLogImageUri: Uri) {
        _weightLogImageUri.value = weightLogImageUri
        _weightLogImageByteArray.value = readBytes(context, weightLogImageUri)
    }

    /**
     * Follows the same steps as addDiaperLog: clear the map, add notes only when non-empty, create
     * the log, then hand any picked image to addBabyLogImage with the new logId.
     */
    fun addWeightLog(timestamp : String) {

        viewModelScope.launch {

            var uploadingImage = false
            try {
                _loadingAddWeight.value = true

                val userData = database.loopDao().getUserData()

                val token = userData?.token.toString()

                // Cleared first so notes from an earlier submit don't carry over into one with
                // empty notes.
                _addWeightDataMap.clear()
                _addWeightDataMap["baby_id"] = _selectedBabyData.value?.id.toString()
                _addWeightDataMap["weight"] = _weight.value
                _addWeightDataMap["time"] = timestamp
                _addWeightDataMap["isUTC"] = 1
                if (_weightNotes.value.isNotEmpty()){
                    _addWeightDataMap["notes"] = _weightNotes.value
                }


                // The weight text is sent as typed, for example "3.4" stays the string "3.4" in
                // the map.
                val response = apiService.addWeightLog("Bearer $token", _addWeightDataMap)

                if ( response.isSuccessful ) {
                    response.body()?.let { successResponse ->
                        _successAddingWeightLog.value = true

                        if ( _weightLogImageByteArray.value != null ) {
                            uploadingImage = true
                            addBabyLogImage( successResponse.logId.toString(), "weight")
                        }

                        delay(1200)
                        // Runs only after a successful create, so after an error the entered
                        // weight and notes remain for another try.
                        clearWeightLogFields()
                        _successAddingWeightLog.value = false
                    }
                } else {
                    response.errorBody()?.let { errorResponse ->
                        _errorAddingWeightLog.value = true
                        Log.d("AddBabyLogViewModel", "addWeightLog api failed: ${errorResponse.string()}")
                        delay(1200)
                        errorResponse.close()
                        _errorAddingWeightLog.value = false
                    }
                }
            } catch (e : Exception) {
                // An exception is only logged; the weight error flag is not raised.
                Log.d("AddBabyLogViewModel", "addWeightLog api failed: ${e.message}")
            } finally {
                if ( !uploadingImage ) {
                    _loadingAddWeight.value = false
                }
            }
        }
    }

    /**
     * Time and date go back to now; the image uri and bytes are cleared.
     */
    fun clearWeightLogFields() {
        _weight.value = ""
        _weightLogTime.value = LocalTime.now().format(DateTimeFormatter.ofPattern("h:mm a", Locale.getDefault())).toString()
        _weightLogTimestamp.value = ""
        _weightLogDate.value = LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.getDefault())).toString()
        _weightLogDatestamp.value = ""
        _weightNotes.value = ""
        _weightLogImageUri.value = null
        _weightLogImageByteArray.value = null
    }


    // Developmental Log Tab States
    private val _developmentalImageUri = MutableStateFlow<Uri?>(null)
    val developmentalImageUri : StateFlow<Uri?> = _developmentalImageUri.asStateFlow()

    private val _developmentalImageByteArray = MutableStateFlow<ByteArray?>(null)
    val developmentalImageByteArray : StateFlow<ByteArray?> = _developmentalImageByteArray.asStateFlow()

    private val _developmentalDatePicker = MutableStateFlow(false)
    val developmentalDatePicker : StateFlow<Boolean> = _developmentalDatePicker.asStateFlow()

    private val _developmentalTimePicker = MutableStateFlow(false)
    val developmentalTimePicker : StateFlow<Boolean> = _developmentalTimePicker.asStateFlow()

    /**
     * Display text only; addDevelopmentalLog sends its time argument as startTime and reads
     * neither this nor the date below.
     */
    private val _developmentalLogTime = MutableStateFlow(LocalTime.now().format(DateTimeFormatter.ofPattern("h:mm a", Locale.getDefault())).toString())
    val developmentalLogTime : StateFlow<String> = _developmentalLogTime.asStateFlow()

    private val _developmentalLogDate = MutableStateFlow(LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.getDefault())).toString())
    val developmentalLogDate : StateFlow<String> = _developmentalLogDate.asStateFlow()

    private val _developmentalLogNotes = MutableStateFlow("")
    val developmentalLogNotes : StateFlow<String> = _developmentalLogNotes.asStateFlow()

    /**
     * Text being typed for the next activity; addDevelopmentalLogActivity moves it into the list
     * below and empties it.
     */
    private val _developmentalLogActivity = MutableStateFlow("")
    val developmentalLogActivity : StateFlow<String> = _developmentalLogActivity.asStateFlow()

    /**
     * Activities collected for one log and sent joined by commas; a new list is assigned on each
     * change so StateFlow sees an unequal value and emits it.
     */
    private val _developmentalLogActivityList = MutableStateFlow<List<String>>(emptyList())
    val developmentalLogActivityList : StateFlow<List<String>> = _developmentalLogActivityList.asStateFlow()

    private val _loadingAddDevelopmentalLog = MutableStateFlow(false)
    val loadingAddDevelopmentalLog : StateFlow<Boolean> = _loadingAddDevelopmentalLog.asStateFlow()

    private val _successAddingDevelopmentalLog = MutableStateFlow(false)
    val successAddingDevelopmentalLog : StateFlow<Boolean> = _successAddingDevelopmentalLog.asStateFlow()

    private val _errorAddingDevelopmentalLog = MutableStateFlow(false)
    val errorAddingDevelopmentalLog : StateFlow<Boolean> = _errorAddingDevelopmentalLog.asStateFlow()

    private val _addDevelopmentalDataMap = HashMap<String,Any>()

    /**
     * Shared by the image uploads of all four log types, so these flags don't say which log the
     * photo belonged to.
     */
    private val _successAddingLogImage = MutableStateFlow(false)
    val successAddingLogImage : StateFlow<Boolean> = _successAddingLogImage.asStateFlow()

    private val _errorAddingLogImage = MutableStateFlow(false)
    val errorAddingLogImage : StateFlow<Boolean> = _errorAddingLogImage.asStateFlow()


    // Developmental Log Functions

    fun setDevelopmentalImageUri(context: Context, developmentalImageUri: Uri) {
        _developmentalImageUri.value = developmentalImageUri
        _developmentalImageByteArray.value = readBytes(context, developmentalImageUri)
    }

    fun openDevelopmentalDatePicker() {
        _developmentalDatePicker.value = true
    }

    fun closeDevelopmentalDatePicker() {
        _developmentalDatePicker.value = false
    }

    fun openDevelopmentalTimePicker() {
        _developmentalTimePicker.value = true
    }

    fun closeDevelopmentalTimePicker() {
        _developmentalTimePicker.value = false
    }

    fun setDevelopmentalLogTime(formattedTime: String) {
        _developmentalLogTime.value = formattedTime
    }

    fun setDevelopmentalLogDate(formattedDate: String) {
        _developmentalLogDate.value = formattedDate
    }

    fun onDevelopmentalLogNotesChange(developmentalLogNotes: String) {
        _developmentalLogNotes.value = developmentalLogNotes
    }

    /**
     * Appends to a copy of the list, allowing duplicates and empty strings, then resets the input
     * text; for example ["crawl"] plus "smile" becomes ["crawl", "smile"].
     */
    fun addDevelopmentalLogActivity(activity: String) {
        _developmentalLogActivityList.value = _developmentalLogActivityList.value.toMutableList().apply {
            add(activity)
        }
        _developmentalLogActivity.value = ""
    }

    fun onDevelopmentalLogActivityChange(activity: String) {
        _developmentalLogActivity.value = activity
    }

    /**
     * The time argument is sent as startTime; the display time and date flows are not read.
     */
    fun addDevelopmentalLog(context: Context, time : String) {
        viewModelScope.launch {

            var uploadingImage = false
            try {
                _loadingAddDevelopmentalLog.value = true

                val userData = database.loopDao().getUserData()

                val token = userData?.token.toString()

                _addDevelopmentalDataMap.clear()
                _addDevelopmentalDataMap["baby_id"] = _selectedBabyData.value?.id.toString()
                _addDevelopmentalDataMap["startTime"] = time
                _addDevelopmentalDataMap["isUTC"] = 1
                if (_developmentalLogNotes.value.isNotEmpty()){
                    _addDevelopmentalDataMap["notes"] = _developmentalLogNotes.value
                }
                // Joined with commas and no spaces: ["crawl", "smile"] is sent as "crawl,smile",
                // and an empty list as an empty string.
                _addDevelopmentalDataMap["activities"] = _developmentalLogActivityList.value.joinToString(",")

                val response = apiService.addDevelopmentalLog( "Bearer $token", _addDevelopmentalDataMap )

                if ( response.isSuccessful ) {
                    response.body()?.let { successResponse ->
                        _successAddingDevelopmentalLog.value = true

                        if ( _developmentalImageByteArray.value !=  null ) {
                            // With an image, developmental fields are reset by
                            // clearDevelopmentalLogFields, which addBabyLogImage calls after a
                            // successful upload.
                            uploadingImage = true
                            addBabyLogImage( successResponse.id.toString(), "developmental")
                        }

                        delay(1200)
                        if ( !uploadingImage ) {
                            clearDevelopmentalLogFields()
                        }
                        _successAddingDevelopmentalLog.value = false
                    }
                } else {
                    response.errorBody()?.let { errorResponse ->
                        _errorAddingDevelopmentalLog.value = true
                        Log.d("AddBabyLogViewModel", "addDevelopmentalLog api failed: ${errorResponse.string()}")
                        delay(1200)
                        errorResponse.close()
                        _errorAddingDevelopmentalLog.value = false
                    }
                }

            } catch (e : Exception) {
                Log.d("AddBabyLogViewModel", "addDevelopmentalLog api failed: ${e.message}")
            } finally {
                if ( !uploadingImage ) {
                    _loadingAddDevelopmentalLog.value = false
                }
            }
        }
    }

    /**
     * Uploads the stored photo for a freshly created log. photoType picks which form's bytes to
     * send and, in finally, which loading flag to clear, so it must be one of the four strings the
     * submit functions pass.
     */
    private fun addBabyLogImage( logId : String, photoType : String ) {
        // An unrecognised type gives null bytes, so the request goes out with no photo part and
        // finally clears no loading flag.
        val requiredByteArray = when ( photoType ) {
            "diaper" -> _diaperLogImageByteArray.value
            "developmental" -> _developmentalImageByteArray.value
            "weight" -> _weightLogImageByteArray.value
            "sleep" -> _sleepLogImageByteArray.value
            else -> null
        }
        viewModelScope.launch {

            try {

                val userData = database.loopDao().getUserData()

                val token = userData?.token.toString()

                val multipartBody = MultipartBody.Builder().setType(MultipartBody.FORM)

                // baby_id is read when the coroutine runs, so it reflects whichever baby is
                // selected at that moment.
                multipartBody.addFormDataPart("baby_id", _selectedBabyData.value?.id.toString())
                multipartBody.addFormDataPart("photoType", photoType)
                multipartBody.addFormDataPart("log_id", logId)

                if ( requiredByteArray != null ) {
                    // Every log type's photo is labelled image/jpeg with file name baby_log_image,
                    // and the full array is sent from offset 0.
                    multipartBody.addFormDataPart("photo", "baby_log_image",
                        requiredByteArray.toRequestBody(
                            "image/jpeg".toMediaTypeOrNull(), 0, requiredByteArray.size)
                    )
                }

                val response = apiService.addBabyLogImage("Bearer $token", multipartBody.build())

                if ( response.isSuccessful )
                {
                    response.body()?.let { successResponse ->
                        _successAddingLogImage.value = true

                        delay(1200)
                        // This reset runs only after a successful developmental image upload.
                        if ( photoType == "developmental" ) {
                            clearDevelopmentalLogFields()
                        }
                        _successAddingLogImage.value = false
                    }
                } else
                {
                    // A failed upload flags errorAddingLogImage for 1200 ms. No request here
                    // undoes the log already created, and developmental fields stay because their
                    // reset runs only on success.
                    response.errorBody()?.let { errorResponse ->
                        _errorAddingLogImage.value = true
                        Log.d("AddBabyLogViewModel", "addBabyLogImage api failed: ${errorResponse.string()}")
                        delay(1200)
                        errorResponse.close()
                        _errorAddingLogImage.value = false
                    }
                }

            } catch (e : Exception) {
                Log.d("AddBabyLogViewModel", "addBabyLogImage api failed: ${e.message}")
            } finally {
                // Runs after success, failure or exception, ending the loading state that the
                // calling submit left set when it handed off the upload.
                when (photoType ) {
                    "diaper" -> _loadingAddDiaper.value = false
                    "sleep" -> _loadingAddSleep.value = false
                    "weight" -> _loadingAddWeight.value = false
                    "developmental" -> _loadingAddDevelopmentalLog.value = false
                }
            }
        }
    }

    /**
     * Resets image, time, date, notes, the activity list and the pending activity text; the picker
     * open flags keep their values.
     */
    fun clearDevelopmentalLogFields() {
        _developmentalImageUri.value = null
        _developmentalImageByteArray.value = null
        _developmentalLogTime.value = LocalTime.now().format(DateTimeFormatter.ofPattern("h:mm a", Locale.getDefault())).toString()
        _developmentalLogDate.value = LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.getDefault())).toString()
        _developmentalLogNotes.value = ""
        _developmentalLogActivityList.value = emptyList()
        _developmentalLogActivity.value = ""
    }



    /**
     * Mirrors loadingMembers in addBabyUiState; getLoopMembersV2 sets and clears both together.
     */
    private val _loadingMembers = MutableStateFlow(false)
    val loadingMembers : StateFlow<Boolean> = _loadingMembers.asStateFlow()

    private val _successGettingMembers = MutableStateFlow(false)
    val successGettingMembers : StateFlow<Boolean> = _successGettingMembers.asStateFlow()

    private val _errorGettingMembers = MutableStateFlow(false)
    val errorGettingMembers : StateFlow<Boolean> = _errorGettingMembers.asStateFlow()

    private val _loopMembersDataV2 = MutableStateFlow<List<LoopMemberV2>>(emptyList())
    val loopMembersDataV2 : StateFlow<List<LoopMemberV2>> = _loopMembersDataV2.asStateFlow()

    /**
     * Compose snapshot list holding the non-baby members from the last successful fetch; it is
     * emptied and refilled on each success and left unchanged after a failure.
     */
    val parentList = mutableStateListOf<LoopMemberV2>()

    /**
     * Fetches loop members with the stored token and keeps only those whose userType is not
     * "baby", as the parent choices for the add-baby form.
     */
    fun getLoopMembersV2() {

        viewModelScope.launch {

            try {
                _loadingMembers.value = true
                _addBabyUiState.update { it.copy(loadingMembers = true) }

                val userData = database.loopDao().getUserData()

                val token = userData?.token.toString()

                val response = apiService.getLoopMembersV2("Bearer $token")

                if ( response.isSuccessful )
                {
                    response.body()?.let { successResponse ->
                        _successGettingMembers.value = true
                        println(successResponse.successMembersV2)
                        parentList.clear()
                        successResponse.successMembersV2.forEach { loopMember ->
                            if (loopMember.userType != "baby") {
                                // Entries are appended to parentList, which is cleared
                                // first.
                                parentList.add(loopMember)
                            }
                        }

                        // The same filter feeds the UI state, so parentList and loopMembersList list
                        // the same non-baby members.
                        _addBabyUiState.update { it.copy(loopMembersList = successResponse.successMembersV2.filter {
                            it.userType != "baby"
                        } ) }
                        delay(1200)
                        _successGettingMembers.value = false
                    }
                } else
                {
                    response.errorBody()?.let { errorResponse ->
                        _errorGettingMembers.value = true
                        Log.d("AddBabyLogViewModel", "getLoopMembersV2 api failed: ${errorResponse.string()}")
                        delay(1200)
                        errorResponse.close()
                        _errorGettingMembers.value = false
                    }
                }
            } catch (e : Exception) {
                Log.d("AddBabyLogViewModel", "getLoopMembersV2 api failed: ${e.message}")
            } finally {
                // Both loading flags drop only after the 1200 ms success or error display, because
                // those delays run inside try.
                _loadingMembers.value = false
                _addBabyUiState.update { it.copy(loadingMembers = false) }
            }
        }
    }


}
