/*
 * Backs a form screen for adding a baby: it keeps every field, flag and picked image in one
 * AddBabyUiState flow, loads the current loop id and the member list from the API, and finally
 * posts the form as multipart data. The UI normally calls getCurrentLoopAndMembers first, then
 * feeds edits through the setters, and calls addNewBaby last. addNewBaby reads the latest state
 * snapshot when it builds the request, so whatever currentLoopId and parent ids hold at that
 * moment are what gets sent. Network work runs in viewModelScope, so it stops when the ViewModel
 * is cleared.
 */
package com.alnevex.loop.viewmodels

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnevex.loop.network.repository.BabyApiService
import com.alnevex.loop.network.repository.LoopApiService
import com.alnevex.loop.room.LoopDatabase
import com.alnevex.loop.uiStates.AddBabyUiState
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Hilt injects this ViewModel; the context is the application context, so holding it does not tie
 * the ViewModel to any Activity's lifecycle.
 */
class AddNewBabyViewModel @Inject constructor(
    @ApplicationContext
    private val context: Context,
    private val database: LoopDatabase,
    private val loopApiService: LoopApiService,
    private val babyApiService: BabyApiService
) : ViewModel() {

    /**
     * Only this class writes the private flow; screens observe the read-only view exposed next.
     */
    private val _addNewBabyUiState = MutableStateFlow(AddBabyUiState())
    val addNewBabyUiState: StateFlow<AddBabyUiState> = _addNewBabyUiState.asStateFlow()

    /**
     * The picked Uri is also copied into the UI state by setAddBabyImageUri;
     * resetAddNewBabyUiState clears both copies together.
     */
    private val _addBabyImageUri = MutableStateFlow<Uri?>(null)
    val addBabyImageUri: StateFlow<Uri?> = _addBabyImageUri.asStateFlow()

    fun setImagePopupVisibility(isVisible: Boolean) {
        _addNewBabyUiState.update {
            it.copy(
                selectImagePopup = isVisible
            )
        }
    }

    /**
     * readBytes runs on the caller's thread inside the update lambda, and update may re-run that
     * lambda if another writer races, so the file can be read more than once.
     */
    fun setAddBabyImageUri(uri: Uri) {
        _addBabyImageUri.value = uri
        _addNewBabyUiState.update {
            it.copy(
                babyImageUri = uri,
                babyImageByteArray = readBytes(uri)
            )
        }
    }

    /**
     * Replacing the state with a fresh instance also clears every success and error flag, which
     * the fetch methods never reset themselves.
     */
    fun resetAddNewBabyUiState() {
        _addNewBabyUiState.value = AddBabyUiState()
        _addBabyImageUri.value = null
    }

    /**
     * Returns null when the Uri is null or the resolver gives no stream; otherwise the whole file
     * is loaded into memory and use closes the stream.
     */
    private fun readBytes(uri: Uri?): ByteArray? {
        return uri?.let {
            context.contentResolver.openInputStream(it)?.use { input ->
                input.readBytes()
            }
        }
    }

    /**
     * Both calls launch their own coroutines, so neither waits for the other and they may finish
     * in either order; callers watch the success and error flags.
     */
    fun getCurrentLoopAndMembers() {
        getCurrentLoopId()
        getLoopMembers()
    }

    fun getLoopMembers() {
        viewModelScope.launch {
            try {
                _addNewBabyUiState.update {
                    it.copy(
                        loadingMembers = true
                    )
                }
                // With no stored user the token becomes empty and the request goes out as "Bearer
                // "; the server's reply then decides success or error.
                val loggedInUser = database.loopDao().getUserData()
                val token = loggedInUser?.token ?: ""
                val response = loopApiService.getLoopMembersV2("Bearer $token")
                if (response.isSuccessful) {
                    // A successful reply with a null body changes no flags, so only loadingMembers
                    // is cleared afterwards.
                    response.body()?.let { loopMembersResponse ->
                        _addNewBabyUiState.update {
                            // The match on "baby" is exact and case-sensitive, which keeps
                            // existing babies out of the parent choices.
                            it.copy(
                                loopMembersList = loopMembersResponse.successMembersV2.filter { member ->
                                    member.userType != "baby"
                                },
                                successGettingMembers = true
                            )
                        }
                    }
                } else {

                    // An HTTP error sets the flag but leaves any earlier loopMembersList in place.
                    _addNewBabyUiState.update {
                        it.copy(
                            errorGettingMembers = true
                        )
                    }
                    Log.e(
                        "AddNewBabyViewModel",
                        "getLoopMembers: ${response.message()}"
                    )

                }
            } catch (e: Exception) {
                _addNewBabyUiState.update {
                    it.copy(
                        errorGettingMembers = true
                    )
                }
                Log.e("AddNewBabyViewModel", "getLoopMembers: ${e.message}")
            } finally {
                // Runs on success, HTTP error and exception alike, so the loading spinner always
                // ends.
                _addNewBabyUiState.update {
                    it.copy(
                        loadingMembers = false
                    )
                }
            }
        }
    }

    fun getCurrentLoopId() {
        viewModelScope.launch {
            try {
                _addNewBabyUiState.update { it.copy(loadingCurrentLoopId = true) }

                val loggedInUser = database.loopDao().getUserData()
                val token = loggedInUser?.token ?: ""

                val response = loopApiService.getCurrentLoop("Bearer $token")
                if (response.isSuccessful) {
                    response.body()?.let { loop ->
                        val loopId = loop.successCurrentLoop?.id ?: 0
                        _addNewBabyUiState.update {
                            it.copy(
                                currentLoopId = loopId.toString(),
                                successGettingCurrentLoopId = true
                            )
                        }
                    }
                } else {
                    _addNewBabyUiState.update {
                        it.copy(
                            errorGettingCurrentLoopId = true
                        )
                    }
                    Log.e("AddNewBabyViewModel", "getCurrentLoopId: ${response.message()}")
                }
            } catch (e: Exception) {
                _addNewBabyUiState.update {
                    it.copy(
                        errorGettingCurrentLoopId = true
                    )
                }
                Log.e("AddNewBabyViewModel", "getCurrentLoopId: ${e.message}")
            } finally {
                _addNewBabyUiState.update {
                    it.copy(
                        loadingCurrentLoopId = false
                    )
                }
            }
        }
    }

    /**
     * The id is stored as given and later sent as the parent1 form part.
     */
    fun setSelectedParentOne(parentId: String) {
        _addNewBabyUiState.update {
            it.copy(
                selectedParentOne = parentId
            )
        }
    }

    /**
     * An empty string here means no second parent; addNewBaby then leaves out the parent2 part.
     */
    fun setSelectedParentTwo(parentId: String) {
        _addNewBabyUiState.update {
            it.copy(
                selectedParentTwo = parentId
            )
        }
    }

    fun onBabyNameChange(babyName: String) {
        _addNewBabyUiState.update {
            it.copy(
                babyName = babyName
            )
        }
    }

    fun onBabyBirthDateChange(babyBirthDate: String) {
        _addNewBabyUiState.update {
            it.copy(
                babyBirthDate = babyBirthDate
            )
        }
    }

    fun onBabyBirthTimeChange(babyBirthTime: String) {
        _addNewBabyUiState.update {
            it.copy(
                babyBirthTime = babyBirthTime
            )
        }
    }

    fun setDatePicker(visible: Boolean) {
        _addNewBabyUiState.update { it.copy(openDatePicker = visible) }
    }

    fun setTimePicker(visible: Boolean) {
        _addNewBabyUiState.update { it.copy(openTimePicker = visible) }
    }

    /**
     * birthTime comes from timeStamp, not from the babyBirthDate or babyBirthTime strings; a
     * timeStamp of 1234567 is sent as the text "1234567".
     */
    fun addNewBaby(imageFile: File, timeStamp: Long){
        viewModelScope.launch {
            try {
                // The loading flag is set before the body is built, so a failure in any later step
                // still reaches the finally block that clears it.
                _addNewBabyUiState.update { it.copy(loadingAddBaby = true) }

                // Prepare the body as MultipartBody using addFormDataPart
                val requestBody = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .apply {
                        // The file body is built but not attached to the form
                        imageFile.let { file ->
                            val mediaType = "image/*".toMediaTypeOrNull()
                            val requestFile = file.asRequestBody(mediaType)
                        }

                        // Add other parts like baby name, birth time, loop_id, and parent IDs
                        addFormDataPart("name", addNewBabyUiState.value.babyName)
                        addFormDataPart("birthTime", timeStamp.toString())
                        // Sent as stored, so it is "0" when no current loop was found.
                        addFormDataPart("loop_id", addNewBabyUiState.value.currentLoopId)
                        addFormDataPart("parent1", addNewBabyUiState.value.selectedParentOne)

                        // Add parent2 only if it is not empty
                        if(addNewBabyUiState.value.selectedParentTwo.isNotEmpty()){
                            // With selectedParentTwo empty the form carries only parent1, so a
                            // single-parent baby can be added.
                            addFormDataPart("parent2", addNewBabyUiState.value.selectedParentTwo)
                        }

                        // Add baby image as multipart
                        addNewBabyUiState.value.babyImageByteArray?.let { imageByteArray ->
                            val requestFile = imageByteArray.toRequestBody("image/jpeg".toMediaTypeOrNull(), 0, imageByteArray.size)
                            // The image part is named "profile" with filename "baby_image" and is
                            // always labelled image/jpeg; its bytes come from the state, read when
                            // the Uri was set, and it is skipped when no image was picked.
                            addFormDataPart("profile", "baby_image", requestFile)
                        }
                    }
                    .build()

                // The user record is read only after the body is built, so a missing token aborts
                // before any network call.
                val loggedInUser = database.loopDao().getUserData()
                // If no user is stored, this throws before any request is sent. The catch sets
                // the error flag and logs it, and the finally block still clears isLoading.
                val token = loggedInUser?.token ?: throw IllegalStateException("Token not found")

                // Call the API with the constructed multipart body
                val response = babyApiService.addNewBaby("Bearer $token", requestBody)

                // Success is judged by the HTTP status alone; the response body is not read.
                if (response.isSuccessful) {
                    _addNewBabyUiState.update {
                        it.copy(
                            successAddingBaby = true
                        )
                    }
                } else {
                    val errorBody = response.errorBody()?.toString()
                    _addNewBabyUiState.update {
                        it.copy(
                            errorAddingBaby = true
                        )
                    }
                    // Only the status message is logged here.
                    Log.e("AddNewBabyViewModel", "addNewBaby Error: ${response.message()}")
                }

            } catch (e: Exception) {
                _addNewBabyUiState.update {
                    it.copy(
                        errorAddingBaby = true
                    )
                }
                Log.e("AddNewBabyViewModel", "addNewBaby: ${e.message}")
            } finally {
                // Clears the loading flag on every exit path, including the missing-token
                // exception.
                _addNewBabyUiState.update { it.copy(loadingAddBaby = false) }
            }
        }
    }
}
