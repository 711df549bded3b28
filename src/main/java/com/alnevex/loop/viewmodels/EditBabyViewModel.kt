/*
 * Holds the state of an edit-baby screen and sends its changes to a baby API. Screen code reads
 * the read-only StateFlows and writes through setters. getMembersV2 loads the loop members, keeps
 * the non-baby ones for parent choices and prefills name, parents, birth date and time from the
 * member whose id matches the selected baby. updateBabyDetails, addBabyPicture and deleteBaby each
 * read the stored token from Room, build a request from the current state and drive a loading flag
 * plus success and error flags that turn true for about a second and then back to false. Each of
 * the three sends the selected baby's id, so setSelectedBabyData has to run first.
 */
package com.alnevex.loop.viewmodels

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnevex.loop.data.BabyMemberDataModel
import com.alnevex.loop.data.Resource
import com.alnevex.loop.data.responsemodels.CurrentLoopResponse
import com.alnevex.loop.data.responsemodels.responseModelsV2.LoopMemberV2
import com.alnevex.loop.network.repository.BabyApiService
import com.alnevex.loop.repositories.LoopDataRepository
import com.alnevex.loop.room.LoopDatabase
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Hilt injects every dependency. The application context is used only to open image URIs, the
 * database only to fetch the user's token and the repository only to find the current loop.
 */
@HiltViewModel
class EditBabyViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val database: LoopDatabase,
    private val apiService: BabyApiService,
    private val loopDataRepository: LoopDataRepository
) : ViewModel() {
    /**
     * Stays empty until setCurrentLoopId receives a success, and is set back to empty by
     * resetAllUpdateBabyData.
     */
    private val _currentLoopId = MutableStateFlow<String>("")
    val currentLoopId = _currentLoopId.asStateFlow()

    /**
     * Its id is what getMembersV2 matches against and what every request sends. When it is null,
     * `?.id.toString()` yields the text "null".
     */
    private val _selectedBabyData = MutableStateFlow<BabyMemberDataModel?>(null)
    val selectedBabyData = _selectedBabyData.asStateFlow()

    private val _selectImagePopup = MutableStateFlow(false)
    val selectImagePopup = _selectImagePopup.asStateFlow()

    /**
     * Filled from the member's birthTime through toString, so a missing birth time becomes the
     * text "null".
     */
    private val _existingBirthTimestamp = MutableStateFlow<String>("")
    val existingBirthTimestamp = _existingBirthTimestamp.asStateFlow()

    private val _babyImageUri = MutableStateFlow<Uri?>(null)
    val babyImageUri = _babyImageUri.asStateFlow()

    /**
     * The bytes that updateBabyDetails uploads. While this is null, no profile part is added to
     * the request.
     */
    private val _babyImageByteArray = MutableStateFlow<ByteArray?>(null)
    val babyImageByteArray = _babyImageByteArray.asStateFlow()

    /**
     * Only ever set to true by its setter and back to false by resetAllUpdateBabyData; the same
     * holds for birthTimeModified.
     */
    private val _birthDateModified = MutableStateFlow(false)
    val birthDateModified = _birthDateModified.asStateFlow()

    private val _birthTimeModified = MutableStateFlow(false)
    val birthTimeModified = _birthTimeModified.asStateFlow()

    /**
     * testTime and testDate always hold the last result of convertOldBabyBirthTimeStamp, including
     * the one from a prefill.
     */
    private val _testTime = MutableStateFlow<String>("")
    val testTime = _testTime.asStateFlow()

    private val _testDate = MutableStateFlow<String>("")
    val testDate = _testDate.asStateFlow()

    private val _openDatePicker = MutableStateFlow(false)
    val openDatePicker = _openDatePicker.asStateFlow()

    private val _openTimePicker = MutableStateFlow(false)
    val openTimePicker = _openTimePicker.asStateFlow()

    private val _selectedParentOne = MutableStateFlow<String>("")
    val selectedParentOne = _selectedParentOne.asStateFlow()

    private val _selectedParentTwo = MutableStateFlow<String>("")
    val selectedParentTwo = _selectedParentTwo.asStateFlow()

    private val _babyName = MutableStateFlow<String>("")
    val babyName = _babyName.asStateFlow()

    private val _babyDateOfBirth = MutableStateFlow<String>("")
    val babyDateOfBirth = _babyDateOfBirth.asStateFlow()

    /**
     * The stamp strings are stored beside the display strings by setBabyDateOfBirth and
     * setBirthTime.
     */
    private val _birthDatestamp = MutableStateFlow<String>("")
    val birthDatestamp = _birthDatestamp.asStateFlow()

    private val _birthTime = MutableStateFlow<String>("")
    val birthTime = _birthTime.asStateFlow()

    private val _birthTimestamp = MutableStateFlow<String>("")
    val birthTimestamp = _birthTimestamp.asStateFlow()

    /**
     * Set true at the start of updateBabyDetails and cleared in its finally block, so it also
     * clears on failure.
     */
    private val _loadingUpdateBaby = MutableStateFlow<Boolean>(false)
    val loadingUpdateBaby = _loadingUpdateBaby.asStateFlow()

    private val _successBabyUpdate = MutableStateFlow(false)
    val successBabyUpdate = _successBabyUpdate.asStateFlow()

    private val _errorBabyUpdate = MutableStateFlow(false)
    val errorBabyUpdate = _errorBabyUpdate.asStateFlow()

    private val babyUpdatedData = HashMap<String, String>()

    private val _selectedImageByteArray = MutableStateFlow<ByteArray?>(null)
    val selectedImageByteArray = _selectedImageByteArray.asStateFlow()

    /**
     * Holds only members whose userType is not "baby", which are the candidate parents.
     */
    private val _loopMembers = MutableStateFlow<List<LoopMemberV2>>(emptyList())
    val loopMembers = _loopMembers.asStateFlow()

    private val _loadingMembers = MutableStateFlow<Boolean>(false)
    val loadingMembers = _loadingMembers.asStateFlow()

    private val _errorGettingMembers = MutableStateFlow(false)
    val errorGettingMembers = _errorGettingMembers.asStateFlow()

    private val _addBabyPicDatePicker = MutableStateFlow(false)
    val addBabyPicDatePicker = _addBabyPicDatePicker.asStateFlow()

    private val _addBabyPicTimePicker = MutableStateFlow(false)
    val addBabyPicTimePicker = _addBabyPicTimePicker.asStateFlow()

    private val _addBabyPicPopup = MutableStateFlow(false)
    val addBabyPicPopup = _addBabyPicPopup.asStateFlow()

    /**
     * The placeholder texts here and in the time field are the same ones resetAddBabyPicValues
     * restores.
     */
    private val _addBabyPicDate = MutableStateFlow<String>("Select a date")
    val addBabyPicDate = _addBabyPicDate.asStateFlow()

    private val _addBabyPicTime = MutableStateFlow<String>("Select Time")
    val addBabyPicTime = _addBabyPicTime.asStateFlow()

    private val _addBabyPicNotes = MutableStateFlow<String>("")
    val addBabyPicNotes = _addBabyPicNotes.asStateFlow()

    private val _addBabyImageUri = MutableStateFlow<Uri?>(null)
    val addBabyImageUri = _addBabyImageUri.asStateFlow()

    private val _addBabyImageByteArray = MutableStateFlow<ByteArray?>(null)
    val addBabyImageByteArray = _addBabyImageByteArray.asStateFlow()

    val testByteArray =
        mutableStateOf<ByteArray>(ByteArray(0))

    private val _loadingAddBabyPicture = MutableStateFlow(false)
    val loadingAddBabyPicture = _loadingAddBabyPicture.asStateFlow()

    private val _successAddBabyPicture = MutableStateFlow(false)
    val successAddBabyPicture = _successAddBabyPicture.asStateFlow()

    private val _errorAddBabyPicture = MutableStateFlow(false)
    val errorAddBabyPicture = _errorAddBabyPicture.asStateFlow()


    private val _loadingDeleteBaby = MutableStateFlow(false)
    val loadingDeleteBaby = _loadingDeleteBaby.asStateFlow()

    private val _successDeleteBaby = MutableStateFlow(false)
    val successDeleteBaby = _successDeleteBaby.asStateFlow()

    private val _errorDeleteBaby = MutableStateFlow(false)
    val errorDeleteBaby = _errorDeleteBaby.asStateFlow()
    /**
     * Collects the repository flow in viewModelScope. Each Success emission overwrites the id, and
     * any other emission is only logged, leaving the previous value. Every call starts one more
     * collector.
     */
    fun setCurrentLoopId() {
        viewModelScope.launch {
            loopDataRepository.getCurrentLoop().collect { resource: Resource<CurrentLoopResponse> ->
                if (resource is Resource.Success) {
                    // A success whose current loop or id is null stores "". An id of 42 is stored
                    // as "42".
                    _currentLoopId.value =
                        resource.data.successCurrentLoop?.id?.toString() ?: ""
                }else{
                    Log.d("AddBabyLogViewModel", "Error getting current loop id")
                }
            }
        }
    }

    fun setSelectedBabyData(selectedBaby: BabyMemberDataModel) {
        _selectedBabyData.value = selectedBaby
    }

    fun openSelectImagePopup() {
        _selectImagePopup.value = true
    }

    fun closeSelectImagePopup() {
        _selectImagePopup.value = false
    }

    fun setExistingBirthTimestamp(timestamp: String) {
        _existingBirthTimestamp.value = timestamp
    }

    fun setBabyImageUri(uri: Uri) {
        _babyImageUri.value = uri
        // Reads the whole image on the calling thread before returning, so the uri and its bytes
        // update together.
        val byteArrayResult = readBytes(uri)
        _babyImageByteArray.value = byteArrayResult
    }

    // reads the whole content behind the uri, or null when it can't be opened
    private fun readBytes(uri: Uri?): ByteArray? {
        var bytes: ByteArray? = null
        if (uri != null) {
            // `use` closes the stream after reading. A resolver that returns no stream leaves the
            // result null.
            bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
        }
        return bytes
    }

    fun setBirthDateModified() {
        _birthDateModified.value = true
    }

    fun setBirthTimeModified() {
        _birthTimeModified.value = true
    }

    // splits a birth timestamp in seconds into a date and a time string
    fun convertOldBabyBirthTimeStamp(timestamp: Double?):Pair<String, String> {
        // The pattern given here is never used for output, because both formats below replace it
        // through applyPattern.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS a", Locale.getDefault())
        // A null timestamp is treated as 0, which is the epoch.
        val netDate = Date((if (timestamp != null) timestamp.toLong() else 0L) * 1000)
        sdf.applyPattern("yyyy-MM-dd")
        val dateFormatted = sdf.format(netDate)
        // "hh" is a 12-hour hour paired with the AM/PM marker, so a result reads like
        // "02:05:00 PM".
        sdf.applyPattern("hh:mm:ss a")
        val timeFormatted = sdf.format(netDate)
        // Writing the results to the flows is a side effect, in addition to the returned pair.
        _testTime.value = timeFormatted
        _testDate.value = dateFormatted
        return Pair(dateFormatted, timeFormatted)
    }

    fun openDatePicker() {
        _openDatePicker.value = true
    }

    fun closeDatePicker() {
        _openDatePicker.value = false
    }

    fun openTimePicker() {
        _openTimePicker.value = true
    }

    fun closeTimePicker() {
        _openTimePicker.value = false
    }

    fun setParentOne(selectedParentOne: String) {
        _selectedParentOne.value = selectedParentOne
    }

    fun setParentTwo(selectedParentTwo: String) {
        _selectedParentTwo.value = selectedParentTwo
    }

    fun setBabyName(babyName: String) {
        _babyName.value = babyName
    }

    // date and time setup on update baby
    fun setBabyDateOfBirth(formattedDate: String, datestamp: String) {
        // The display string and the stamp are stored together, so the screen can show one while
        // keeping the other.
        _babyDateOfBirth.value = formattedDate
        _birthDatestamp.value = datestamp
    }

    fun setBirthTime(birthTime: String, timestamp: String) {
        _birthTime.value = birthTime
        _birthTimestamp.value = timestamp
    }

    // update baby api call
    fun updateBabyDetails(
        birthTime: String? = null
    ) {
        viewModelScope.launch {
            try {
                _loadingUpdateBaby.value = true
                val userToken = database.loopDao().getUserData()
                // With no stored user, the safe call gives null and toString gives "null", so the
                // header becomes "Bearer null".
                val bearerToken = userToken?.token.toString()
                val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("baby_id", _selectedBabyData.value?.id.toString())
                if (_babyImageByteArray.value != null) {
                    multipartBuilder.addFormDataPart(
                        name = "profile",
                        filename = "baby_image",
                        body = _babyImageByteArray.value!!.toRequestBody(
                            "multipart/form-data".toMediaTypeOrNull(),
                            0,
                            _babyImageByteArray.value!!.size
                        )
                    )
                }
                if (birthTime != null) {
                    multipartBuilder.addFormDataPart("birthTime", birthTime)
                }
                multipartBuilder.addFormDataPart("parent1", _selectedParentOne.value)
                multipartBuilder.addFormDataPart("parent2", _selectedParentTwo.value)
                multipartBuilder.addFormDataPart("name", _babyName.value)
                val requestBody = multipartBuilder.build()

                val updateBabyResponse =
                    apiService.updateBabyDetailsWithImage(
                        token = "Bearer $bearerToken",
                        requestBody
                    )
                if (updateBabyResponse.isSuccessful) {
                    _successBabyUpdate.value = true
                    // All fields, including the selected baby, are cleared before the pause, so
                    // the screen empties while the success flag is still shown.
                    resetAllUpdateBabyData()
                    delay(1200)
                    _successBabyUpdate.value = false
                } else {
                    // The error flag only pulses when an error body exists. The body is read to a
                    // string and then closed after the pause.
                    updateBabyResponse.errorBody()?.let { error ->
                        _errorBabyUpdate.value = true
                        val errorDetails = error.string()
                        Log.d("EditBabyViewModel", "updateBabyDetails api failed: $errorDetails")
                        delay(1200)
                        error.close()
                        _errorBabyUpdate.value = false
                    }
                }
            } catch (exception: java.lang.Exception) {
                Log.d("EditBabyViewModel", "Error in updateBabyDetails")
                exception.printStackTrace()
                // Unlike getMembersV2 and addBabyPicture, a thrown exception here also pulses the
                // error flag.
                _errorBabyUpdate.value = true
                delay(1200)
                _errorBabyUpdate.value = false
            } finally {
                // Runs after any pause in the try or catch, so the loading flag stays true through
                // the 1.2-second display.
                _loadingUpdateBaby.value = false
            }
        }
    }

    /**
     * Prefills the edit fields from one member record. The birth time goes through
     * convertOldBabyBirthTimeStamp, so a null birth time shows the epoch date and time.
     */
    private fun getCurrentBabyDetails(
        babyData: LoopMemberV2,
        allMembers: List<LoopMemberV2>
    ) {
        setExistingBirthTimestamp(babyData.birthTime.toString())
        println("birth timestamp on update baby details:" + babyData.birthTime)
        val (dateFormatted, timeFormatted) = convertOldBabyBirthTimeStamp(babyData.birthTime?.toDouble())
        _birthTime.value = timeFormatted
        _babyDateOfBirth.value = dateFormatted

        val parentOne = babyData.parent1.toString()
        val parentTwo = babyData.parent2.toString()
        _babyName.value = babyData.user?.name ?: ""
        // This check relies on parents holding parent1's entry at index 0 and parent2's entry at
        // index 1. An exception thrown from here ends in getMembersV2's catch block.
        if (parentOne.isNotEmpty() && parentOne != "null") {
            _selectedParentOne.value = babyData.parents[0].name.toString()
        }
        if (parentTwo.isNotEmpty() && parentTwo != "null") {
            _selectedParentTwo.value = babyData.parents[1].name.toString()
        }
    }

    fun setSelectedImageByteArray(byteArray: ByteArray) {
        _selectedImageByteArray.value = byteArray
    }

    /**
     * The loading flag stays true through the whole call, including the 1.2-second pause after a
     * success. Only a non-success response with an error body pulses errorGettingMembers; thrown
     * exceptions are only logged.
     */
    fun getMembersV2() {
        viewModelScope.launch {
            try {
                _loadingMembers.value = true
                val userToken = database.loopDao().getUserData()
                val bearerToken = userToken?.token.toString()
                val response = apiService.getLoopMembersV2(
                    token = "Bearer $bearerToken"
                )
                if (response.isSuccessful) {
                    response.body()?.let {
                        // The baby itself is dropped from the list, so it cannot appear as its own
                        // parent option.
                        _loopMembers.value = it.successMembersV2.filter { member ->
                            member.userType != "baby"
                        }
                        // This loop searches the unfiltered list, because the baby being edited
                        // has userType "baby". Ids are compared as strings, so a null selection is
                        // compared against "null".
                        it.successMembersV2.forEach { baby ->
                            if (baby.id.toString() == _selectedBabyData.value?.id.toString()) {
                                getCurrentBabyDetails(baby, it.successMembersV2)
                            }
                        }
                        delay(1200)
                    }
                } else {
                    response.errorBody()?.let { error ->
                        _errorGettingMembers.value = true
                        val errorDetails = error.string()
                        Log.d("AddBabyLogViewModel", "getLoopMembersV2 api failed: $errorDetails")
                        delay(1200)
                        error.close()
                        _errorGettingMembers.value = false
                    }
                }
            } catch (exception: java.lang.Exception) {
                Log.d("EditBabyViewModel", "Error in getMembersV2")
                exception.printStackTrace()
            } finally {
                _loadingMembers.value = false
            }
        }
    }

    /**
     * This clears the edit-baby fields, the image bytes and the member list. The update
     * success/error flags and all add-picture and delete state are left unchanged.
     */
    fun resetAllUpdateBabyData() {
        // The loop id and the selected baby are cleared as well, so setCurrentLoopId and
        // setSelectedBabyData must be called again before this screen state is reused.
        _currentLoopId.value = ""
        _selectedBabyData.value = null
        _existingBirthTimestamp.value = ""
        _babyImageUri.value = null
        _babyImageByteArray.value = null
        _birthDateModified.value = false
        _birthTimeModified.value = false
        _testTime.value = ""
        _testDate.value = ""
        _openDatePicker.value = false
        _openTimePicker.value = false
        _selectedParentOne.value = ""
        _selectedParentTwo.value = ""
        _babyName.value = ""
        _babyDateOfBirth.value = ""
        _birthDatestamp.value = ""
        _birthTime.value = ""
        _birthTimestamp.value = ""
        // Clearing this here means updateBabyDetails sees the flag drop before its own finally
        // block runs.
        _loadingUpdateBaby.value = false
        babyUpdatedData.clear()
        _loopMembers.value = emptyList()
        _loadingMembers.value = false
        _errorGettingMembers.value = false
    }

    // dates
    fun openAddBabyPicDatePicker() {
        _addBabyPicDatePicker.value = true
    }

    fun closeAddBabyPicDatePicker() {
        _addBabyPicDatePicker.value = false
    }

    // times
    fun openAddBabyPicTimePicker() {
        _addBabyPicTimePicker.value = true
    }

    fun closeAddBabyPicTimePicker() {
        _addBabyPicTimePicker.value = false
    }

    //Component visibility
    fun openAddBabyPicPopup() {
        _addBabyPicPopup.value = true
    }

    fun closeAddBabyPicPopup() {
        _addBabyPicPopup.value = false
    }

    fun setAddBabyPicDate(date: String) {
        _addBabyPicDate.value = date
    }

    fun setAddBabyPicTime(time: String) {
        _addBabyPicTime.value = time
    }

    fun setAddBabyPicNotes(notes: String) {
        _addBabyPicNotes.value = notes
    }

    /**
     * This is the add-picture counterpart of setBabyImageUri. Its bytes feed the photo part of
     * addBabyPicture.
     */
    fun setAddBabyImageUri(uri: Uri) {
        _addBabyImageUri.value = uri
        val byteArrayResult = readBytes(uri)
        _addBabyImageByteArray.value = byteArrayResult
    }

    /**
     * The request sends baby_id, the notes and the caller's timestamp as "date", and adds a JPEG
     * photo part only when bytes are loaded. A thrown exception is logged but leaves the error
     * flag untouched.
     */
    fun addBabyPicture(context: Context, timestamp: String) {
        viewModelScope.launch {
            try {
                _loadingAddBabyPicture.value = true
                val userToken = database.loopDao().getUserData()
                val bearerToken = userToken?.token.toString()
                val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart(name = "baby_id", _selectedBabyData.value?.id.toString())
                    .addFormDataPart(name = "notes", _addBabyPicNotes.value)
                    .addFormDataPart(name = "date", timestamp)
                if (_addBabyImageByteArray.value != null) {
                    multipartBuilder.addFormDataPart(
                        name = "photo",
                        filename = "baby_log_image",
                        body = _addBabyImageByteArray.value!!.toRequestBody(
                            "image/jpeg".toMediaTypeOrNull(),
                            0,
                            _addBabyImageByteArray.value!!.size
                        )
                    )
                }
                val multipartRequestBody = multipartBuilder.build()
                val response = apiService.addBabyPicture(
                    token = "Bearer $bearerToken", multipartRequestBody
                )
                if (response.isSuccessful) {
                    //show success api call
                    _successAddBabyPicture.value = true
                    delay(1200)
                    // Resets the form after the pause, so the popup stays open with its values
                    // while the success flag is shown.
                    resetAddBabyPicValues()
                    _successAddBabyPicture.value = false
                } else {
                    response.errorBody()?.let { error ->
                        _errorAddBabyPicture.value = true
                        val errorDetails = error.string()
                        Log.d("add baby pic error", errorDetails)
                        // This pause is shorter than the 1200 ms used on the success path and by
                        // the other calls.
                        delay(1000)
                        _errorAddBabyPicture.value = false
                    }
                }
            } catch (exception: java.lang.Exception) {
                Log.d("EditBabyViewModel", "Error in addBabyPicture")
                exception.printStackTrace()
            } finally {
                _loadingAddBabyPicture.value = false
            }
        }
    }

    // Add Baby Pic Data reset
    fun resetAddBabyPicValues() {
        // The chosen image uri and its bytes are not touched here. A second addBabyPicture call
        // sends the same photo unless a new uri is set.
        _addBabyPicDatePicker.value = false
        _addBabyPicTimePicker.value = false
        _addBabyPicPopup.value = false
        _addBabyPicDate.value = "Select a date"
        _addBabyPicTime.value = "Select Time"
        _addBabyPicNotes.value = ""
    }

    // delete baby function
    fun deleteBaby() {
        viewModelScope.launch {
            try {
                _loadingDeleteBaby.value = true
                val userToken = database.loopDao().getUserData()
                val bearerToken = userToken?.token.toString()
                val response = apiService.deleteBaby(
                    token = "Bearer $bearerToken",
                    id = _selectedBabyData.value?.id.toString()
                )
                if (response.isSuccessful) {
                    //show success api call
                    _successDeleteBaby.value = true
                    delay(1200)
                    // Unlike updateBabyDetails, the fields are cleared after the pause, so the
                    // deleted baby's data stays visible while the success flag is shown.
                    resetAllUpdateBabyData()
                    _successDeleteBaby.value = false
                } else {
                    response.errorBody()?.let { error ->
                        _errorDeleteBaby.value = true
                        val errorDetails = error.string()
                        Log.d("delete baby error", errorDetails)
                        delay(1000)
                        _errorDeleteBaby.value = false
                    }
                }
            } catch (exception: java.lang.Exception) {
                Log.d("EditBabyViewModel", "Error in deleteBaby")
                exception.printStackTrace()
            } finally {
                _loadingDeleteBaby.value = false
            }
        }
    }

}
