/*
 * Holds the login flow's state as StateFlows. Typed credentials live in loginUiState, repository
 * login progress in loginProcess, and the saved-login result in loginCheckState. checkLoginStatus
 * reads the stored user record from Room on the IO dispatcher, sets Authenticated, Unauthenticated
 * or Error, and raises isLoginReady. startDestination turns loginCheckState into a navigation
 * graph name. Later calls switch that state directly after a successful login or on logout.
 */
package com.alnevex.loop.viewmodels

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnevex.loop.repositories.login.LoginProcessRepository
import com.alnevex.loop.room.LoopDatabase
import com.alnevex.loop.uiStates.LoginProcessState
import com.alnevex.loop.uiStates.LoginUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class LoginViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val loopDatabase: LoopDatabase,
    private val loginProcessRepository: LoginProcessRepository,
) : ViewModel() {
    private val _loginUiState = MutableStateFlow(LoginUiState())
    val loginUiState = _loginUiState.asStateFlow()
    /**
     * Shared while collected and kept for 5 s after the last collector leaves; it reads Idle until
     * the repository emits.
     */
    val loginProcess = loginProcessRepository
        .observeLoginProcess()
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            LoginProcessState.Idle
        )

    private val _loginCheckState = MutableStateFlow<LoginCheckState>(LoginCheckState.Loading)
    val loginCheckState = _loginCheckState.asStateFlow()
    /**
     * Stays "" while Loading, becomes "main_graph" for Authenticated and "auth_graph" for
     * Unauthenticated or Error.
     */
    val startDestination = StartDestinationFlow(loginCheckState)
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            ""
        )

    private val _isLoginReady = MutableStateFlow(false)
    /**
     * Starts false and becomes true once checkLoginStatus finishes, whether it succeeds or fails;
     * nothing here sets it back to false.
     */
    val isLoginReady: StateFlow<Boolean> = _isLoginReady

    private val _permissionDialog = MutableStateFlow(false)
    val permissionDialog = _permissionDialog.asStateFlow()

    /**
     * With onlyRepo true, the typed credentials are kept and only the repository returns to idle.
     */
    fun resetLoginUiState(onlyRepo: Boolean = false) {
        if (!onlyRepo) _loginUiState.value = LoginUiState()
        loginProcessRepository.idleState()
    }

    fun setLoginPhoneOrEmail(phoneOrEmail: String) {
        _loginUiState.update { it.copy(loginPhoneOrEmail = phoneOrEmail) }
    }

    fun setLoginPassword(password: String) {
        _loginUiState.update { it.copy(loginPassword = password) }
    }

    /**
     * The credentials are read when the coroutine runs; the outcome arrives through loginProcess,
     * not through a return value.
     */
    fun startLoginProcess() {
        viewModelScope.launch(Dispatchers.IO) {
            // Whatever the user typed, phone number or email, is sent under the "email" key.
            val map = hashMapOf(
                "email" to _loginUiState.value.loginPhoneOrEmail,
                "password" to _loginUiState.value.loginPassword
            )
            loginProcessRepository.login(map)
        }
    }

    fun clearTextboxValue() {
        _loginUiState.update {
            it.copy(
                loginPhoneOrEmail = "",
                loginPassword = ""
            )
        }
    }

    fun checkLoginStatus() {
        // Going back to Loading makes startDestination emit "" again while the lookup runs.
        if (_loginCheckState.value !is LoginCheckState.Loading) {
            _loginCheckState.value = LoginCheckState.Loading
        }
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val loopDao = loopDatabase.loopDao()
                // A missing user record and a null token both lead to Unauthenticated.
                val userToken = loopDao.getUserData()?.token

                _loginCheckState.value = if (userToken != null) {
                    LoginCheckState.Authenticated
                } else {
                    LoginCheckState.Unauthenticated
                }
                if (_loginCheckState.value != LoginCheckState.Loading) _isLoginReady.value = true
            } catch (e: Exception) {
                // On failure the state becomes Error, which routes to auth_graph, and the check
                // still counts as done so the splash screen is dismissed.
                Log.e("LoginViewModel", "Error checking login status", e)
                // A null exception message is replaced by "Unknown error".
                _loginCheckState.value = LoginCheckState.Error(e.message ?: "Unknown error")
                _isLoginReady.value = true
            }
        }
    }

    /**
     * Sets startDestination to "main_graph" without reading the database again.
     */
    fun setStartDestinationAfterSuccessfulLogin() {
        _loginCheckState.value = LoginCheckState.Authenticated
    }

    fun logout() {
        viewModelScope.launch {
            // Changes only the in-memory state, which routes to "auth_graph"; this method does not
            // touch the stored user data.
            _loginCheckState.value = LoginCheckState.Unauthenticated
        }
    }

    fun openPermissionDialog() {
        viewModelScope.launch { _permissionDialog.value = true }
    }

    fun closePermissionDialog() {
        viewModelScope.launch { _permissionDialog.value = false }
    }
}
