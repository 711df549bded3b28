/*
 * A ViewModel that holds the state for picking an image, editing the user's first and last name,
 * and editing a loop's name and logo, and sends those edits to the API as multipart requests. A
 * chosen image is read into bytes as soon as it is picked. Those bytes wait in a flow until the
 * update method sends them, together with the name. The name starts out as the one stored in the
 * local database, split into first and last parts. After a successful profile update, the joined
 * name is written back to that stored row. Each request raises its own loading flag, then a
 * success or error flag that resets after a short delay, so the UI can show a brief message.
 */
package com.alnevex.loop.viewmodels

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvinia.common.extensions.isNotNullOrEmpty
import com.alnevex.loop.R
import com.alnevex.loop.data.UserDataMutable
import com.alnevex.loop.network.repository.LoopApiService
import com.alnevex.loop.room.LoopDatabase
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import javax.inject.Inject

/**
 * The database and API service come in through the injected constructor; all network and database
 * work runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
 */
class SelectImageViewModel @Inject constructor(
    private val database: LoopDatabase, private val authService: LoopApiService
) : ViewModel() {
    /**
     * The drawable shown while no user photo or chosen image is available.
     */
    var defaultImage = R.drawable.avatar_2
    var imageUriState: MutableState<Uri?> = mutableStateOf<Uri?>(null)
    var bitmap: MutableState<Bitmap?> = mutableStateOf<Bitmap?>(null)
    /**
     * Compose state that only sendImage sets and clears.
     */
    var loadingIndicator: MutableState<Boolean> = mutableStateOf<Boolean>(false)

    private val uploadRequestLiveData = MutableLiveData<Boolean>()

    /**
     * Flags for whether the image chooser is open; the profile chooser and the loop chooser are
     * kept apart.
     */
    private val _selectImagePopup = MutableStateFlow(false)
    val selectImagePopup: StateFlow<Boolean> = _selectImagePopup.asStateFlow()

    private val _selectImagePopupEditLoop = MutableStateFlow(false)
    val selectImagePopupEditLoop: StateFlow<Boolean> = _selectImagePopupEditLoop.asStateFlow()

    private val _imageUri = MutableStateFlow<Uri?>(null)
    val imageUri: StateFlow<Uri?> = _imageUri.asStateFlow()

    /**
     * The bytes of the image picked for the profile; null means no new photo, so updateProfile
     * sends only the name.
     */
    private val _imgByteArray = MutableStateFlow<ByteArray?>(null)
    val imgByteArray: StateFlow<ByteArray?> = _imgByteArray.asStateFlow()

    private val _userPhotoUrl = MutableStateFlow("")
    val userPhotoUrl: StateFlow<String> = _userPhotoUrl.asStateFlow()

    private val _firstName = MutableStateFlow("")
    val firstName: StateFlow<String> = _firstName.asStateFlow()

    private val _lastName = MutableStateFlow("")
    val lastName: StateFlow<String> = _lastName.asStateFlow()

    private val _editNameToggle = MutableStateFlow(false)
    val editNameToggle: StateFlow<Boolean> = _editNameToggle.asStateFlow()

    private val _updateProfileLoading = MutableStateFlow(false)
    val updateProfileLoading: StateFlow<Boolean> = _updateProfileLoading.asStateFlow()

    private val _successUpdateProfile = MutableStateFlow(false)
    val successUpdateProfile: StateFlow<Boolean> = _successUpdateProfile.asStateFlow()

    private val _errorUpdateProfile = MutableStateFlow(false)
    val errorUpdateProfile: StateFlow<Boolean> = _errorUpdateProfile.asStateFlow()

    private val _errorUpdateProfileMsg = MutableStateFlow("")
    val errorUpdateProfileMsg: StateFlow<String> = _errorUpdateProfileMsg.asStateFlow()

    private val _updateNameLocalLoading = MutableStateFlow(false)
    val updateNameLocalLoading: StateFlow<Boolean> = _updateNameLocalLoading.asStateFlow()

    /**
     * Draft values for the loop edit screen, kept apart from the profile fields so the two edits
     * never overwrite each other.
     */
    private val _newLoopName = MutableStateFlow("")
    val newLoopName: StateFlow<String> = _newLoopName.asStateFlow()

    private val _loadingEditLoopDetails = MutableStateFlow(false)
    val loadingEditLoopDetails: StateFlow<Boolean> = _loadingEditLoopDetails.asStateFlow()

    private val _successEditLoopDetails = MutableStateFlow(false)
    val successEditLoopDetails: StateFlow<Boolean> = _successEditLoopDetails.asStateFlow()

    private val _errorEditLoopDetails = MutableStateFlow(false)
    val errorEditLoopDetails: StateFlow<Boolean> = _errorEditLoopDetails.asStateFlow()

    private val _errorEditLoopDetailsMsg = MutableStateFlow("")
    val errorEditLoopDetailsMsg: StateFlow<String> = _errorEditLoopDetailsMsg.asStateFlow()

    private val _newLoopImageByteArray = MutableStateFlow<ByteArray?>(null)
    val newLoopImageByteArray: StateFlow<ByteArray?> = _newLoopImageByteArray.asStateFlow()

    private val _newLoopImageUri = MutableStateFlow<Uri?>(null)
    val newLoopImageUri: StateFlow<Uri?> = _newLoopImageUri.asStateFlow()

    /**
     * Reads the image at imageFile and sends it with name in one multipart request; only success
     * or failure is recorded, and only the loading flag reaches the UI.
     */
    fun sendImage(token: String?, imageFile: Uri?, name: String = "ALEX MORGAN", context: Context) {
        viewModelScope.launch {
            try {
                loadingIndicator.value = true

                if (imageFile != null) {
                    // If the content resolver returns no stream, the coroutine ends here, before
                    // the request is built.
                    val inputStream = context.contentResolver.openInputStream(imageFile) ?: return@launch
                    println("stream executed")
                    val imagePart = inputStream.use {
                        val body = inputStream.readBytes().toRequestBody("multipart/form-data".toMediaTypeOrNull())
                        println("request executed")
                        // Reads the already consumed stream again; the result is not used
                        inputStream.readBytes().toRequestBody("multipart/form-data".toMediaTypeOrNull())
                        body
                    }
                    // The upload file name comes from the current epoch milliseconds; for example,
                    // 42000 gives 42000.jpg.
                    val value = System.currentTimeMillis()
                    val requestName = value.toString() + ".jpg"

                    val part: MultipartBody.Part = MultipartBody.Part.createFormData("photo_url", requestName, imagePart)
                    println("file part executed")

                    val response = authService.updateUserNameAndImage(
                        "Bearer $token",
                        part,
                        name.toRequestBody("text/plain".toMediaTypeOrNull())
                    )

                    if (response.isSuccessful) {
                        println("Upload successful")
                    } else {
                        // On an HTTP failure, the error body is printed and the spinner is kept up
                        // for 2 seconds before it clears.
                        response.errorBody()?.let { errorBody ->
                            println(errorBody.toString())
                            delay(2000)
                            loadingIndicator.value = false
                            errorBody.close()
                        }
                    }

                    uploadRequestLiveData.postValue(response.isSuccessful)
                    loadingIndicator.value = false
                }
            } catch (e: Exception) {
                Log.d("logging image error", "Image upload error", e)
                loadingIndicator.value = false
            }
        }
    }

    /**
     * Each call flips the flag, so one method both opens and closes the popup.
     */
    fun selectImagePopup() {
        _selectImagePopup.value = !_selectImagePopup.value
    }

    fun selectImagePopupEditLoop() {
        _selectImagePopupEditLoop.value = !_selectImagePopupEditLoop.value
    }

    /**
     * Stores the URI for display and reads its bytes right away, so a later update does not need
     * the Context.
     */
    fun setImageUri(context: Context, uri: Uri) {
        _imageUri.value = uri
        _imgByteArray.value = readBytes(context, uri)
    }

    /**
     * Returns null when uri is null or the resolver gives no stream; use closes the stream once it
     * has been read.
     */
    private fun readBytes(context: Context, uri: Uri?): ByteArray? {
        return uri?.let {
            context.contentResolver.openInputStream(it)?.use { inputStream ->
                inputStream.readBytes()
            }
        }
    }

    /**
     * Loads the stored name and splits it into the editable first and last fields; no stored row
     * counts as an empty name.
     */
    fun getName(){
        viewModelScope.launch {
            val userData = database.loopDao().getUserDataMutable()
            splitName(userData?.name ?: "")
        }
    }

    /**
     * Finds the logged-in user among the stored loop members and publishes that member's photo
     * URL.
     */
    fun getPhotoUrl() {
        viewModelScope.launch {
            val userId = database.loopDao().getUserData()?.userDataLoggedIn?.id.toString()
            val loopData = database.loopDao().getLoopMembersData()
            // Every member is checked; if more than one has a matching id, the last one wins, and
            // with no match the URL stays as it was.
            loopData.forEach { loopMember ->
                if (loopMember.user?.id == userId)
                    _userPhotoUrl.value = loopMember.user?.photoUrl.toString()
            }
            println(_userPhotoUrl.value)

        }
    }

    /**
     * Splits at the last space, so "Ada Grace Smith" gives the first name "Ada Grace" and the last
     * name "Smith".
     */
    private fun splitName(name: String) {
        if (name.isNotNullOrEmpty()) {
            val lastSpace = name.lastIndexOf(' ')
            // With no space, lastIndexOf returns -1, so the whole name, such as "Cher", becomes
            // the last name and the first name is empty.
            _lastName.value = name.substring(name.lastIndexOf(" ") + 1)
            _firstName.value = if (lastSpace >= 0) name.substring(0, lastSpace) else ""
        } else {
            _firstName.value = ""
            _lastName.value = ""
        }



    }

    fun onFirstNameChange(firstName: String) {
        _firstName.value = firstName
    }

    fun onLastNameChange(lastName: String) {
        _lastName.value = lastName
    }

    fun editNameToggle() {
        _editNameToggle.value = !_editNameToggle.value
    }

    fun closeEditNameToggle() {
        _editNameToggle.value = false
    }

    /**
     * Sends the edited name, and the picked photo if one is waiting, to the profile endpoint, then
     * shows a success or error flag for 1.5 seconds.
     */
    fun updateProfile() {
        viewModelScope.launch {
            try {
                _updateProfileLoading.value = true

                val requestBodyBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
                // The two fields are joined with one space, so two empty fields send a single
                // space.
                requestBodyBuilder.addFormDataPart("name", _firstName.value + " " + _lastName.value)

                // The photo part is added only while bytes from setImageUri are present.
                _imgByteArray.value?.let { byteArray ->
                    requestBodyBuilder.addFormDataPart(
                        "photo_url", "profile_image", byteArray.toRequestBody("image/jpeg".toMediaTypeOrNull(), 0, byteArray.size)
                    )
                }

                val requestBody = requestBodyBuilder.build()
                // A missing token throws here and lands in the catch, which raises the error flag
                // and clears loading.
                val token = database.loopDao().getUserData()?.token?.toString() ?: throw IllegalStateException("Token not found")

                val response = authService.updateProfile(
                    "Bearer $token",
                    requestBody
                )

                if (response.isSuccessful) {
                    _successUpdateProfile.value = true
                    // The sent bytes are cleared, so a second update sends the name without the
                    // photo again.
                    _imgByteArray.value = null
                    // This launches its own coroutine, so the local save runs while the success
                    // flag is still showing.
                    updateNameLocal(_firstName.value + " " + _lastName.value)
                    delay(1500)
                    _successUpdateProfile.value = false
                } else {
                    // The error flag and message are set only when the response has an error body;
                    // otherwise loading simply ends.
                    response.errorBody()?.let {
                        _errorUpdateProfile.value = true
                        _errorUpdateProfileMsg.value = it.string()
                        delay(1500)
                        _errorUpdateProfile.value = false
                    }
                }

                _updateProfileLoading.value = false
            } catch (e: Exception) {
                Log.d("logging", "Error updating profile", e)
                // Any thrown failure, such as a network error or a missing token, shows its
                // message, or an empty one, for 1.5 seconds.
                _errorUpdateProfile.value = true
                _errorUpdateProfileMsg.value = e.message ?: ""
                delay(1500)
                _errorUpdateProfile.value = false
                _updateProfileLoading.value = false
            }
        }
    }


    /**
     * Writes newName into the stored user row and keeps every other field; if no row exists,
     * nothing is written.
     */
    private fun updateNameLocal(newName: String) {
        viewModelScope.launch {
            _updateNameLocalLoading.value = true
            val userData = database.loopDao().getUserDataMutable()
            val updatedUserData = userData?.let {
                UserDataMutable(
                    id = it.id,
                    name = newName,
                    email = it.email,
                    photoUrl = it.photoUrl,
                    phone = it.phone,
                    fcmToken = it.fcmToken,
                    key = it.key,
                    currentTeamId = it.currentTeamId,
                    distanceUnit = it.distanceUnit
                )
            }

            if (updatedUserData != null) {
                database.loopDao().updateUserDataMutable(userdata = updatedUserData)
            }
            // The local loading flag stays up for at least 1.2 seconds, even when nothing was
            // saved.
            delay(1200)
            _updateNameLocalLoading.value = false
        }
    }

    /**
     * Resets only the profile draft; the loop name and logo drafts keep their values.
     */
    fun clearEditValues(){
        _firstName.value = ""
        _lastName.value = ""
        _imgByteArray.value = null
        _imageUri.value = null
    }

    //edit loop details

    fun setNewLoopName(newName : String){
        _newLoopName.value = newName
    }

    /**
     * Same as setImageUri, but it fills the loop logo draft.
     */
    fun setNewLoopImageUri(context: Context, uri: Uri) {
        _newLoopImageUri.value = uri
        _newLoopImageByteArray.value = readBytes(context, uri)
    }

    /**
     * Sends the given loop name, not the newLoopName flow, and the logo bytes if any were picked.
     */
    fun editLoopDetails(newLoopName : String) {
        viewModelScope.launch {
            try {
                _loadingEditLoopDetails.value = true

                val requestBodyBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
                requestBodyBuilder.addFormDataPart("name", newLoopName)

                // The logo goes in the team_logo field under a fixed file name.
                _newLoopImageByteArray.value?.let { byteArray ->
                    requestBodyBuilder.addFormDataPart(
                        "team_logo", "loop_team_logo", byteArray.toRequestBody("multipart/form-data".toMediaTypeOrNull(), 0, byteArray.size)
                    )
                }

                val requestBody = requestBodyBuilder.build()
                // The stored token is put into the header as it is; if there is no stored user row
                // or token, this throws and the catch below runs.
                val token = database.loopDao().getUserData()?.token ?: throw IllegalStateException("Token not found")

                val response = authService.editLoopDetails(
                    "Bearer $token",
                    requestBody
                )

                // The success flag shows for 1.5 seconds; the picked logo bytes are kept after
                // success.
                if (response.isSuccessful) {
                    _successEditLoopDetails.value = true
                    delay(1500)
                    _successEditLoopDetails.value = false
                } else {
                    response.errorBody()?.let {
                        _errorEditLoopDetails.value = true
                        _errorEditLoopDetailsMsg.value = it.string()
                        delay(1500)
                        _errorEditLoopDetails.value = false
                    }
                }

                _loadingEditLoopDetails.value = false
            } catch (e: Exception) {
                // Unlike updateProfile, a thrown failure here only clears loading and raises no
                // error flag.
                Log.d("logging", "Error updating loop details", e)
                _loadingEditLoopDetails.value = false
            }
        }
    }

}
