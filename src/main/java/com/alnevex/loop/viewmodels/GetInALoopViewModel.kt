/*
 * Keeps the state of the join-by-invite-code screen in one StateFlow that only this class writes.
 * Typing updates the code and the button flag. joinLoop sends the code with the stored user's
 * token and moves joinLoopState from Loading to Success or Error, then back to Idle after a pause.
 * Sheet visibility and the full reset act on the same state.
 */
package com.alnevex.loop.viewmodels

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnevex.loop.network.repository.LoopApiService
import com.alnevex.loop.room.LoopDatabase
import com.alnevex.loop.uiStates.JoinLoopState
import com.alnevex.loop.uiStates.JoinLoopUiState
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class GetInALoopViewModel @Inject constructor(
    private val loopApiService: LoopApiService,
    private val database: LoopDatabase
): ViewModel() {

    private val _joinLoopUiState = MutableStateFlow<JoinLoopUiState>(JoinLoopUiState())
    val joinLoopUiState: StateFlow<JoinLoopUiState> = _joinLoopUiState.asStateFlow()

    /**
     * The button is enabled only at exactly six characters, e.g. "12345" gives false and "123456"
     * gives true; the code is stored whatever its length.
     */
    fun setEnteredInviteCode(code: String) {
        _joinLoopUiState.update {
            it.copy(
                enableButton = code.length == 6,
                enteredInviteCode = code
            )
        }
    }

    /**
     * Runs in viewModelScope, so the request is cancelled when the ViewModel is cleared; each call
     * launches its own coroutine.
     */
    fun joinLoop() {
        viewModelScope.launch {
            try {
                _joinLoopUiState.update {
                    it.copy(
                        joinLoopState = JoinLoopState.Loading
                    )
                }
                // The code is read from state when the request is sent; enableButton is not checked
                // here.
                val body = hashMapOf("invite_code" to joinLoopUiState.value.enteredInviteCode)
                val dao = database.loopDao()
                val userData = dao.getUserData()
                val token = userData?.token
                val header = "Bearer $token"
                val response = loopApiService.joinLoop(token = header, inviteCode = body)
                if(response.isSuccessful){
                    _joinLoopUiState.update {
                        it.copy(
                            joinLoopState = JoinLoopState.Success
                        )
                    }
                    // Holds Success for 1.2 seconds before the shared reset to Idle below.
                    delay(1200)
                }else{
                    val errorBody = response.errorBody()
                    // With no error body, the state goes straight from Loading to Idle and Error
                    // is never shown.
                    if (errorBody != null) {
                        _joinLoopUiState.update {
                            it.copy(
                                joinLoopState = JoinLoopState.Error
                            )
                        }
                        // string() reads the error body for the log; the stream is closed only
                        // after the 5-second Error display.
                        Log.d("GetInALoopViewModel", "Error joining loop", Throwable(errorBody.string()))
                        delay(5000)
                        errorBody.close()
                    }
                }
                // Reached after success, after a failed response with a body, and after one
                // without, so each finished request ends in Idle.
                _joinLoopUiState.update {
                    it.copy(
                        joinLoopState = JoinLoopState.Idle
                    )
                }
            } catch (e: CancellationException) {
                // Rethrown so that cancellation is not caught by the general handler below and
                // shown as Error.
                throw e
            } catch (e: Exception) {
                // Any other thrown exception shows Error for 5 seconds, then returns to Idle.
                Log.d("GetInALoopViewModel", "Error joining loop", e)
                _joinLoopUiState.update {
                    it.copy(
                        joinLoopState = JoinLoopState.Error
                    )
                }
                delay(5000)
                _joinLoopUiState.update {
                    it.copy(
                        joinLoopState = JoinLoopState.Idle
                    )
                }
            }

        }
    }
    fun setJoinLoopSheetVisibility(visible: Boolean) {
        _joinLoopUiState.update {
            it.copy(
                openSheet = visible
            )
        }
    }
    /**
     * Replaces the whole state with a fresh JoinLoopUiState(), dropping the entered code and every
     * flag set above in one step.
     */
    fun resetUiState() {
        _joinLoopUiState.value = JoinLoopUiState()
    }
}
