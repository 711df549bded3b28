package com.alnevex.loop.viewmodels

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import com.alnevex.loop.data.responsemodels.UserList
import com.alnevex.loop.network.repository.LoopApiService
import com.alnevex.loop.room.LoopDatabase
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Holds the add-parking form state. Only the application context is held, so no screen is kept
 * alive by this ViewModel.
 */
class AddParkingSpotViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val loopApiService: LoopApiService,
    private val database: LoopDatabase
) : ViewModel() {

    // Select image bottom bar visibility state.
    private val _selectImagePopup = MutableStateFlow(false)
    val selectImagePopup = _selectImagePopup.asStateFlow()

    // User ID of currently logged in user.
    private val _currentUserId = MutableStateFlow("")
    /**
     * Holds the text "null" when no logged-in user is stored, because toString is applied to the
     * nullable id.
     */
    val currentUserId = _currentUserId.asStateFlow()

    // State to hold loading of loop members.
    private val _loadingLoopMembers = MutableStateFlow(false)
    val loadingLoopMembers = _loadingLoopMembers.asStateFlow()

    // State to hold Loop members.
    private val _loopMembersFlow = MutableStateFlow<List<UserList>>(emptyList())
    val loopMembersFlow = _loopMembersFlow.asStateFlow()

    // State to store parking spot coordinates.
    var selectedParkingSpotLatLng: MutableState<LatLng?> = mutableStateOf<LatLng?>(null)

    // State to hold parking notes.
    private val _parkingNotes = MutableStateFlow<String>("")
    val parkingNotes = _parkingNotes.asStateFlow()

    // State to hold parking due date.
    private val _parkingDueDate = MutableStateFlow<String>(
        LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.getDefault()))
            .toString()
    )
    val parkingDueDate = _parkingDueDate.asStateFlow()

    // State to hold parking due time.
    private val _parkingDueTime =
        MutableStateFlow<String>(
            LocalTime.now().format(DateTimeFormatter.ofPattern("hh:mm a", Locale.getDefault()))
                .toString()
        )
    val parkingDueTime = _parkingDueTime.asStateFlow()

    // Meter notification switch.
    private val _parkingMeterNotification = MutableStateFlow<Boolean>(true)
    val parkingMeterNotification = _parkingMeterNotification.asStateFlow()

    // State to hold parking delete switch.
    private val _parkingDelete = MutableStateFlow<Boolean>(true)
    val parkingDelete = _parkingDelete.asStateFlow()

    // State to parking spot image.
    private val _parkingImgByteArray = MutableStateFlow<ByteArray?>(null)
    val parkingImgByteArray = _parkingImgByteArray.asStateFlow()

    // State to parking spot uri.
    private val _parkingImgUri = MutableStateFlow<Uri?>(null)
    val parkingImgUri = _parkingImgUri.asStateFlow()

    // State to hold list of selected members.
    private val _selectedMembersForParking = MutableStateFlow<List<String>>(emptyList())
    val selectedMembersForParking = _selectedMembersForParking.asStateFlow()

    // Loading animation state for add parking request.
    private val _addParkingLoading = MutableStateFlow(false)
    val addParkingLoading = _addParkingLoading.asStateFlow()

    // Success button state.
    private val _successAddingParkingSpot = MutableStateFlow(false)
    val successAddingParkingSpot = _successAddingParkingSpot.asStateFlow()

    // Error adding parking.
    val errorAddingParking = mutableStateOf(false)

    // Error message.
    val errorAddingParkingMsg = mutableStateOf("")

    // State to hold date picker dialog visible state.
    private val _openDatePicker = MutableStateFlow(false)
    val openDatePicker = _openDatePicker.asStateFlow()

    // State to hold time picker dialog visible state.
    private val _openTimePicker = MutableStateFlow(false)
    val openTimePicker = _openTimePicker.asStateFlow()


    // ------------------------ Setter functions ------------------------


    // Toggle select image bottom bar visible state.
    fun selectImagePopup() {
        // Flips the current value, so each call alternates between showing and hiding.
        _selectImagePopup.value = !_selectImagePopup.value
    }

    // Get locally stored Loop members data.
    fun getLoopMembersFromDatabase() {
        // Launching coroutine.
        viewModelScope.launch {
            // Updating loading animation state to true.
            _loadingLoopMembers.value = true
            // Updating current user id from local database.
            _currentUserId.value =
                database.loopDao()
                    .getUserData()?.userDataLoggedIn?.id
                    .toString()
            // Getting Loop members list from database.
            _loopMembersFlow.value =
                database.loopDao()
                    .getLoopMembersData()
            // Delay for animation.
            delay(500)
            // Updating loading animation state to false.
            _loadingLoopMembers.value = false
        }
    }

    // Setter to store parking notes.
    fun setParkingNotes(notes: String) {
        _parkingNotes.value = notes
    }

    // Setter to store parking due date.
    fun setParkingDueDate(date: String) {
        _parkingDueDate.value = date
    }

    // Setter to store parking due time.
    fun setParkingDueTime(time: String) {
        _parkingDueTime.value = time
    }

    // Setter to store parking meter notification.
    fun setParkingMeterNotification(catchNotification: Boolean) {
        _parkingMeterNotification.value = catchNotification
    }

    // Setter to store parking spot delete decision.
    fun setParkingDelete(delete: Boolean) {
        _parkingDelete.value = delete
    }

    // Setter to store parking spot image.
    fun setParkingSpotImage(uri: Uri) {
        _parkingImgUri.value = uri
        // The whole image is read into memory on the calling thread. If the resolver returns no
        // stream, the bytes become null and no image part is sent, while the uri is still kept.
        val imageByteArray = readBytes(uri)
        _parkingImgByteArray.value = imageByteArray
    }

    // Setter to add selected member in the list.
    fun addSelectedMember(id: String) {
        // List plus never checks for duplicates, so an id added twice is stored twice and sent
        // twice in shareWith.
        _selectedMembersForParking.value = _selectedMembersForParking.value + id
    }

    // Setter to remove unselected member from the list.
    fun removeSelectedMember(id: String) {
        // List minus drops only the first matching entry. An id that is not in the list leaves it
        // unchanged.
        _selectedMembersForParking.value = _selectedMembersForParking.value - id
    }

    // Setter to add parking spot details.
    fun addParkingSpot() {
        // Launching coroutine.
        viewModelScope.launch {
            // Any exception, including the missing-token case, is logged and shown through the
            // error state. The finally block clears loading only after the 1.5 second success or error
            // delay, so loading stays true through it. A null spot sends lat and long as the text
            // "null". Both due_date and meterDueTime carry the same "date time" text. shareWith
            // holds the ids joined with ", " and is an empty string when nobody is selected.
            try {
                // Updating loading state to true.
                _addParkingLoading.value = true
                // Storing form data into request body.
                val requestBody = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("lat", selectedParkingSpotLatLng.value?.latitude.toString())
                    .addFormDataPart("long", selectedParkingSpotLatLng.value?.longitude.toString())
                    .addFormDataPart("place", "address")
                    .addFormDataPart("note", _parkingNotes.value)
                    .apply {
                        // Storing image details if required.
                        _parkingImgByteArray.value?.let { imageList ->
                            addFormDataPart(
                                "image", "parking_spot_image",
                                imageList.toRequestBody("multipart/form-data".toMediaTypeOrNull())
                            )
                        }
                    }
                    // Adding parking due date & time.
                    .addFormDataPart("due_date", "${_parkingDueDate.value} ${_parkingDueTime.value}")
                    // Adding parking meter due date & time.
                    .addFormDataPart(
                        "meterDueTime",
                        "${_parkingDueDate.value} ${_parkingDueTime.value}"
                    )
                    // Adding list of user ids.
                    .addFormDataPart(
                        "shareWith",
                        _selectedMembersForParking.value.joinToString()
                    )
                    // Adding whether to notify.
                    .addFormDataPart(
                        "meterNotification",
                        if (_parkingMeterNotification.value) "yes" else "no"
                    )
                    // Adding whether to delete.
                    .addFormDataPart(
                        "delete",
                        if (_parkingDelete.value) "yes" else "no"
                    ).build()

                // Getting user token from local database.
                val usertoken = database.loopDao().getUserData()?.token
                    // Throw exception if token is not found.
                    ?: throw IllegalStateException("Token not found")

                // Adding parking spot.
                val addNewParkingSpotResponse =
                    loopApiService.addParkingSpot("Bearer $usertoken", requestBody)
                // Updating UI according to API response.
                if (addNewParkingSpotResponse.isSuccessful) {
                    // Updating success adding parking button state to true.
                    _successAddingParkingSpot.value = true
                    // Delay for animation.
                    delay(1500)
                    // Resetting parking spot add values.
                    resetAddParkingSpotValues()
                    // Updating success state to false.
                    _successAddingParkingSpot.value = false
                } else {
                    val error = addNewParkingSpotResponse.errorBody()

                    // A failed response with no error body leaves the error state untouched. The
                    // body can be read with string() only once.
                    error?.let {
                        // Updating error state to true.
                        errorAddingParking.value = true
                        // Updating error message.
                        errorAddingParkingMsg.value = it.string()
                        // Delay to show error message for 1.5 seconds.
                        delay(1500)
                        // Updating error state to false.
                        errorAddingParking.value = false
                    }
                }
            } catch (e: Exception) {
                // Log exception.
                Log.d("Logging", "Error adding parking spot", e)
                // Updating error state and message.
                errorAddingParking.value = true
                errorAddingParkingMsg.value = e.message ?: "Error adding parking spot"
                // Delay to show error message for 1.5 seconds.
                delay(1500)
                // Updating error state to false.
                errorAddingParking.value = false
            } finally {
                // Updating loading state to false.
                _addParkingLoading.value = false
            }
        }

    }

    // Function to show date picker on the screen.
    fun openDatePicker() {
        _openDatePicker.value = true
    }

    // Function to hide date picker from the screen.
    fun closeDatePicker() {
        _openDatePicker.value = false
    }

    // Function to show time picker on the screen.
    fun openTimePicker() {
        _openTimePicker.value = true
    }

    // Function to hide time picker from the screen.
    fun closeTimePicker() {
        _openTimePicker.value = false
    }

    // Function to reset values of add parking spot model class.
    fun resetAddParkingSpotValues() {
        // The selected map location and the member list from the database are not reset here.
        _parkingNotes.value = ""
        // "dd-MM-yyyy" gives day-month-year with two-digit day and month. Together with the time
        // this forms the "date time" string sent in due_date.
        _parkingDueDate.value = LocalDate.now()
            .format(DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.getDefault()))
            .toString()
        // "hh:mm a" is a 12-hour clock with a day-period marker, such as "02:30 PM". The marker
        // text follows the device locale.
        _parkingDueTime.value = LocalTime.now()
            .format(DateTimeFormatter.ofPattern("hh:mm a", Locale.getDefault()))
            .toString()
        _parkingMeterNotification.value = true
        _parkingDelete.value = true
        _parkingImgByteArray.value = null
        _parkingImgUri.value = null
        _selectedMembersForParking.value = emptyList()
    }

    // Reads the whole content behind the uri, or null if it can't be opened.
    private fun readBytes(uri: Uri?): ByteArray? {
        // A null uri yields null without touching the resolver.
        return uri?.let {
            // use closes the stream even when reading throws.
            context.contentResolver.openInputStream(it)?.use { stream -> stream.readBytes() }
        }
    }
}
