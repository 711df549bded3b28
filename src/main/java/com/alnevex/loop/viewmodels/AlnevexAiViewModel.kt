/*
 * Runs an AI chat screen through one state flow: it looks up the stored login token, fetches the
 * current user's id, name and photo from the members API, and later uses that id for everything
 * else. getMessages and saveUserQueryFirestore read the id from state when they run, so
 * getCurrentUserData must have stored it first. A sent query is cleared from the input, written to
 * Firestore under the user's document and posted to the AI service in parallel; on failure the
 * text is put back into the input. Several flags are raised and then cleared after a short delay,
 * so the UI sees them as brief signals.
 */
package com.alnevex.loop.viewmodels

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.alnevex.loop.network.repository.LoopApiService
import com.alnevex.loop.network.repository.AlnevexAiApiService
import com.alnevex.loop.room.LoopDatabase
import com.alnevex.loop.screens.alnevexAi.AlnevexAiRepository
import com.alnevex.loop.uiStates.AlnevexAiUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

@HiltViewModel
class AlnevexAiViewModel @Inject constructor(
    private val database: LoopDatabase,
    private val apiService: LoopApiService,
    private val repository: AlnevexAiRepository
) : ViewModel() {
    /**
     * Every method changes this through update, which applies each copy atomically, so coroutines
     * running at the same time don't overwrite each other's fields.
     */
    private val _alnevexAiUiState: MutableStateFlow<AlnevexAiUiState> =
        MutableStateFlow(AlnevexAiUiState())
    val alnevexAiUiState: StateFlow<AlnevexAiUiState> = _alnevexAiUiState.asStateFlow()

    private val _currentUserId: MutableStateFlow<String> = MutableStateFlow("")
    val currentUserId: StateFlow<String> = _currentUserId.asStateFlow()

    /**
     * The progress bar is hidden on every exit path: no token, success, error response, null body
     * and exception.
     */
    fun getCurrentUserData() {
        viewModelScope.launch {
            try {
                _alnevexAiUiState.update { it.copy(showCurrentUserProgressBar = true) }
                val userData = database.loopDao().getUserData()
                // Nothing to load without a logged-in user token
                val token = userData?.token ?: run {
                    _alnevexAiUiState.update { it.copy(showCurrentUserProgressBar = false) }
                    return@launch
                }

                //current user data
                val response =
                    apiService.getLoopMembersV2("Bearer $token")

                // If the body is null, successGettingUserData stays unset and only the hide at the
                // end of the try block runs.
                if (response.isSuccessful) {
                    val loopMembers = response.body()
                    if (loopMembers != null) {
                        _alnevexAiUiState.update { it.copy(successGettingUserData = true) }
                        val currentUserData = loopMembers.currentUserV2

                        // A missing user gives an empty id, which later makes
                        // saveUserQueryFirestore report errorSavingMessage instead of writing.
                        val currentUserId = (currentUserData?.id ?: "").toString()
                        val currentUserName = currentUserData?.name ?: ""
                        val currentUserImage = currentUserData?.photoUrl ?: ""
                        _alnevexAiUiState.update { it.copy(currentUserId = currentUserId, userPhotoUrl = currentUserImage, currentUserName = currentUserName) }
                        // Keeps the progress bar visible for 1.2 s after the data arrives.
                        delay(1_200)
                        _alnevexAiUiState.update { it.copy(showCurrentUserProgressBar = false) }
                    }
                } else {
                    // Any error response with a body is shown as "not registered in this loop";
                    // the flag is cleared after 1.2 s, so it acts as a one-shot signal.
                    val error = response.errorBody()
                    if (error != null) {
                        _alnevexAiUiState.update { it.copy(userNotRegisteredInCurrentLoop = true) }
                        error.close()
                        delay(1_200)
                        _alnevexAiUiState.update { it.copy(userNotRegisteredInCurrentLoop = false) }
                    }
                }
                // Covers the null-body and null-error-body paths, which don't hide the bar
                // themselves.
                _alnevexAiUiState.update { it.copy(showCurrentUserProgressBar = false) }
            } catch (e: Exception) {
                e.printStackTrace()
                _alnevexAiUiState.update { it.copy(showCurrentUserProgressBar = false) }
            }
        }
    }

    /**
     * The user id is read once, when this is called, and every list the repository emits replaces
     * messagesList as a whole.
     */
    fun getMessages() {
        viewModelScope.launch {
            repository.getMessages(_alnevexAiUiState.value.currentUserId).onEach { list ->
                _alnevexAiUiState.update { it.copy(messagesList = list) }
            }.launchIn(this)
        }
    }

    fun onTypedQueryChange(query: String) {
        _alnevexAiUiState.update { it.copy(typedQuery = query) }
    }

    /**
     * Adds one auto-id document to loopCareAI/{userId}/aiChat; the timestamp is in epoch seconds,
     * the unit getDisplayTime expects, and isAIGenerated is false because the user wrote it.
     */
    fun saveUserQueryFirestore(query: String) {
        viewModelScope.launch {
            val calendar = Calendar.getInstance()
            val db = Firebase.firestore
            val loopCareAiCollection = db.collection("loopCareAI")
            // Without a user id there is no document path, so the query is put back into the input
            // and an error is flagged.
            if (_alnevexAiUiState.value.currentUserId.isEmpty()) {
                _alnevexAiUiState.update { it.copy(typedQuery = query, errorSavingMessage = true) }
                return@launch
            }
            val currentUserDoc =
                loopCareAiCollection.document(_alnevexAiUiState.value.currentUserId)
            val aiChatCollection = currentUserDoc.collection("aiChat")
            val newMessageMap = buildMap {
                put("isAIGenerated", false)
                put("randomID", UUID.randomUUID()
                    .toString())
                put("timestamp", calendar.toInstant().epochSecond)
                put("userMessage", query)
            }
            try {
                // await suspends until the write finishes; on failure the listener restores the
                // text, and the exception that await rethrows is only logged below.
                aiChatCollection.add(newMessageMap).addOnSuccessListener {
                    Log.d("AlnevexAiViewModel", "saveUserQueryFirestoreSuccess: $it")
                }.addOnFailureListener {
                    Log.d("AlnevexAiViewModel", "saveUserQueryFirestoreError: $it")
                    _alnevexAiUiState.update { it.copy(typedQuery = query, errorSavingMessage = true) }
                }.await()
            } catch (e: Exception) {
                Log.d("AlnevexAiViewModel", "saveUserQueryFirestoreError: $e")
            }
        }
    }

    fun sendQueryToAi(query: String) {
        viewModelScope.launch {
            try {
                // The input is cleared right away and restored by every failure path below.
                _alnevexAiUiState.update { it.copy(loadingSendQuery = true, typedQuery = "") }

                // This starts its own coroutine, so the AI request goes out without waiting for
                // the Firestore write.
                saveUserQueryFirestore(query)
                val requestBodyMap = mapOf(
                    "userId" to _alnevexAiUiState.value.currentUserId,
                    "question" to query
                )

                val response = AlnevexAiApiService.alnevexAiApiService.sendQuery(requestBodyMap)


                if (response.isSuccessful) {
                    // Raises the scroll flag for 100 ms, so the UI can react to it being set.
                    _alnevexAiUiState.update { it.copy(scrollThroughAnimationBlock = true) }
                    delay(100)
                    _alnevexAiUiState.update { it.copy(scrollThroughAnimationBlock = false) }
                } else {
                    // The error is shown for 800 ms, and the query is returned to the input so the
                    // user can resend it.
                    _alnevexAiUiState.update { it.copy(errorSendQuery = true, typedQuery = query,) }
                    response.errorBody()?.close()
                    delay(800)
                    _alnevexAiUiState.update { it.copy(errorSendQuery = false) }
                }

                _alnevexAiUiState.update { it.copy(loadingSendQuery = false) }
            } catch (e: Exception) {
                Log.d("AlnevexAiViewModel", "sendQueryToAiError: $e")
                // Unlike the error-response path, this leaves errorSendQuery set until
                // resetVariables clears it.
                _alnevexAiUiState.update { it.copy(loadingSendQuery = false, errorSendQuery = true, typedQuery = query,) }
            }
        }
    }

    /**
     * errorSavingMessage is never cleared anywhere else, so the screen must call this once it has
     * shown the errors.
     */
    fun resetVariables() {
        _alnevexAiUiState.update {
            it.copy(
                errorSendQuery = false, errorSavingMessage = false
            )
        }
    }

    /**
     * Reads the value as epoch seconds in the device time zone and returns only a 12-hour time,
     * e.g. 0 in a UTC zone gives "12:00 AM"; it returns an empty string if formatting throws.
     */
    fun getDisplayTime(timeStamp: Long): String {
        val date = LocalDateTime.ofInstant(
            Instant.ofEpochSecond(timeStamp),
            ZoneId.systemDefault()
        )
        val day = DateTimeFormatter.ofPattern("dd MMM yyyy")
        val time = DateTimeFormatter.ofPattern("hh:mm a")
        return try {
            date.format(time)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
