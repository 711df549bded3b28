/*
 * Holds every field of a multi-step sign-up form as observable state and turns those fields into
 * multipart requests for account sign-up and loop creation. Screens write inputs through setters
 * that update private MutableStateFlows, which are exposed read-only, while many flags are Compose
 * MutableState written directly. signUp reads all fields at the moment it runs, so the setters
 * must already have run. On success or a server error, signUp briefly raises a flag and then wipes
 * the form through clearValues and resetValues. createLoop uses its own image pair and a bearer
 * token read from the Room database, and getMembersByInviteCode looks up the current invite code
 * and stores the result in signUpMembers.
 */
package com.alnevex.loop.viewmodels

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnevex.loop.data.responsemodels.LoopMembersByInviteCode
import com.alnevex.loop.network.repository.LoopApiService
import com.alnevex.loop.room.LoopDatabase
import com.alnevex.loop.room.RoomDao
import com.alnevex.loop.uiStates.SignUpUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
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
 * Tag shared by every Log.d call in this view model.
 */
private const val TAG = "Logging"

/**
 * The injected application Context is used only to read picked images through its content
 * resolver, and the database only to fetch the stored user token for createLoop.
 */
@HiltViewModel
class SignUpViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val database: LoopDatabase,
    private val apiService: LoopApiService,
) : ViewModel() {

    private val _signUpUiState = MutableStateFlow(SignUpUiState())
    val signUpUiState: StateFlow<SignUpUiState> = _signUpUiState.asStateFlow()

    //SignUp ScreenData
    private var signUpUserData = HashMap<String, String>()

    private val _signUpPhone = MutableStateFlow("")
    val signUpPhone: StateFlow<String> = _signUpPhone.asStateFlow()

    /**
     * Default country code; clearValues restores the same "+91" literal, so both places must
     * change together.
     */
    private val _signupCountryCode = MutableStateFlow("+91")
    val signupCountryCode: StateFlow<String> = _signupCountryCode.asStateFlow()

    private val _signupCountryCodePicker = MutableStateFlow(false)
    val signupCountryCodePicker: StateFlow<Boolean> = _signupCountryCodePicker.asStateFlow()

    private val _signUpFirstName = MutableStateFlow("")
    val signUpFirstName: StateFlow<String> = _signUpFirstName.asStateFlow()

    private val _signupLastName = MutableStateFlow("")
    val signUpLastName: StateFlow<String> = _signupLastName.asStateFlow()

    private val _signupEmail = MutableStateFlow("")
    val signUpEmail: StateFlow<String> = _signupEmail.asStateFlow()

    private val _signupPassword = MutableStateFlow("")
    val signupPassword: StateFlow<String> = _signupPassword.asStateFlow()

    private val _signupConfirmPassword = MutableStateFlow("")
    val signupConfirmPassword: StateFlow<String> = _signupConfirmPassword.asStateFlow()

    val signUpRole: MutableState<String> = mutableStateOf("")


    /**
     * Raw date of birth as picked; it is used for display and for the emptiness checks, while the
     * formatted value below is what goes to the server.
     */
    private val _signupDOB = MutableStateFlow("")
    val signupDOB: StateFlow<String> = _signupDOB.asStateFlow()

    /**
     * Holds the result of convertDateFormat, or "NA" when parsing failed, and is sent as the "dob"
     * form part.
     */
    private val _signUpDobFormatted = MutableStateFlow("")
    val signUpDobFormatted: StateFlow<String> = _signUpDobFormatted.asStateFlow()

    private val _signupDobPicker = MutableStateFlow(false)
    val signupDobPicker: StateFlow<Boolean> = _signupDobPicker.asStateFlow()

    private val _signupLoopName = MutableStateFlow("")
    val signupLoopName: StateFlow<String> = _signupLoopName.asStateFlow()

    private val _signupInviteCode = MutableStateFlow("")
    val signupInviteCode: StateFlow<String> = _signupInviteCode.asStateFlow()

    private val _signupLoopImageUri = MutableStateFlow<Uri?>(null)
    val signupLoopImageUri: StateFlow<Uri?> = _signupLoopImageUri.asStateFlow()

    /**
     * Bytes behind the sign-up logo URI, read eagerly when the URI is set; they are attached only
     * when a new loop is being created.
     */
    private val _signupLoopImageByteArray = MutableStateFlow<ByteArray?>(null)

    private val _signUpLoading = MutableStateFlow(false)
    val signUpLoading: StateFlow<Boolean> = _signUpLoading.asStateFlow()

    private val _signUpError = MutableStateFlow(false)
    val signUpError: StateFlow<Boolean> = _signUpError.asStateFlow()

    /**
     * Holds either the server's message or the exception text while signUpError is true.
     */
    val singUpErrorMessage: MutableState<String> = mutableStateOf("")

    private val _signUpSuccess = MutableStateFlow(false)
    val signUpSuccess: StateFlow<Boolean> = _signUpSuccess.asStateFlow()

    val enableButton: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Chooses the branch in signUp: a new loop sends a team name and optional logo, otherwise an
     * invite code is sent.
     */
    private val _creatingNewLoop = MutableStateFlow(false)
    val creatingNewLoop: StateFlow<Boolean> = _creatingNewLoop.asStateFlow()

    /**
     * Reused request map; only the "invite_code" key is written, and it is overwritten on each
     * lookup.
     */
    val getMembersParam = HashMap<String, String>()

    val signUpMembersLoading: MutableState<Boolean> = mutableStateOf(false)

    val signUpMembersError: MutableState<Boolean> = mutableStateOf(false)

    val signUpMembersErrorMessage: MutableState<String> = mutableStateOf("")

    val signUpMembersSuccess: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Empty LoopMembersByInviteCode until a lookup succeeds; resetValues puts a fresh empty one
     * back.
     */
    val signUpMembers: MutableState<LoopMembersByInviteCode> = mutableStateOf(LoopMembersByInviteCode())

    /**
     * Numeric role choice where 0 means none; setRole maps it to the role text.
     */
    private val _selectedRole = MutableStateFlow(0)
    val selectedRoleFlow: StateFlow<Int> = _selectedRole.asStateFlow()

    val enableSignUpDetailsButton: MutableState<Boolean> = mutableStateOf(false)

    val firstNameError: MutableState<Boolean> = mutableStateOf(false)

    val lastNameError: MutableState<Boolean> = mutableStateOf(false)

    val emailError: MutableState<Boolean> = mutableStateOf(false)

    val passwordError: MutableState<Boolean> = mutableStateOf(false)

    val dobError: MutableState<Boolean> = mutableStateOf(false)

    /**
     * createLoop sets this to false after a success or a server error.
     */
    val fromSignupFlow: MutableState<Boolean> = mutableStateOf(false)

    private val _loadingCreateLoop = MutableStateFlow(false)
    val loadingCreateLoop: StateFlow<Boolean> = _loadingCreateLoop.asStateFlow()

    private val _createLoopSuccess = MutableStateFlow(false)
    val createLoopSuccess: StateFlow<Boolean> = _createLoopSuccess.asStateFlow()

    private val _createLoopError = MutableStateFlow(false)
    val createLoopError: StateFlow<Boolean> = _createLoopError.asStateFlow()

    val createLoopErrorMessage: MutableState<String> = mutableStateOf("")

    /**
     * Logo bytes used by createLoop, kept apart from the sign-up logo pair and filled by
     * setLoopImageUri.
     */
    private val imgByteArray: MutableState<ByteArray?> = mutableStateOf(null)

    val imgUri: MutableState<Uri?> = mutableStateOf(null)

    fun setSignUpPhone(phone: String) {
        _signUpPhone.update { phone }
    }

    fun setSignupCountryCode(countryCode: String) {
        _signupCountryCode.update { countryCode }
    }

    fun openCountryCodePicker() {
        _signupCountryCodePicker.update { true }
    }

    fun closeCountryCodePicker() {
        _signupCountryCodePicker.update { false }
    }

    fun setSignUpFirstName(firstName: String) {
        _signUpFirstName.update { firstName }
    }

    fun setSignUpLastName(lastName: String) {
        _signupLastName.update { lastName }
    }

    fun setSignUpEmail(email: String) {
        _signupEmail.update { email }
    }

    fun setSignUpPassword(password: String) {
        _signupPassword.update { password }
    }

    fun setConfirmPassword(password: String) {
        _signupConfirmPassword.update { password }
    }

    /**
     * Parses "yyyy-MM-dd" and re-emits it at midnight with a literal 'T' and 'Z'. For example,
     * "2000-05-17" becomes "2000-05-17T00:00:00.000Z". No time-zone conversion happens, and any
     * parse failure yields "NA".
     */
    private fun convertDateFormat(dateString: String): String {
        return try {
            val inputFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
            val inputDate = LocalDate.parse(dateString, inputFormatter)

            val outputFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            val localDateTime = inputDate.atTime(LocalTime.MIN)  // Default to start of the day
            localDateTime.format(outputFormatter)
        } catch (e: Exception) {
            // Handle parsing errors gracefully (e.g., invalid date format)
            Log.d(TAG, "Error converting date format", e)
            "NA"
        }
    }

    /**
     * dob is stored as given, and formatDate is converted separately. The conversion runs in a
     * launched coroutine, so the formatted value may land after this returns; signUp sends
     * whatever value is current.
     */
    fun setSignUpDOB(dob: String, formatDate: String) {
        _signupDOB.update { dob }
        viewModelScope.launch {
            _signUpDobFormatted.update { convertDateFormat(formatDate) }
        }
    }

    fun openDobPicker() {
        _signupDobPicker.update { true }
    }

    fun closeDobPicker() {
        _signupDobPicker.update { false }
    }

    fun setSignupLoopName(name: String) {
        _signupLoopName.update { name }
    }

    fun setSignUpInviteCode(inviteCode: String) {
        _signupInviteCode.update { inviteCode }
    }

    /**
     * Reads the whole image on the calling thread; a null URI clears the stored bytes. Errors from
     * opening the stream are not caught here.
     */
    fun setSignupLoopImageUri(uri: Uri?) {
        _signupLoopImageUri.update { uri }
        val imageBytes = readBytes(uri)
        _signupLoopImageByteArray.update { imageBytes }
    }

    fun setCreatingNewLoop(value: Boolean) {
        _creatingNewLoop.update { value }
    }

    /**
     * Builds the form from the current field values in one coroutine and toggles signUpLoading
     * around the request. The name part is first and last name joined by a space, so "Ana" and ""
     * give "Ana ".
     */
    fun signUp() {
        viewModelScope.launch {
            try {
                _signUpLoading.update { true }
                val body = MultipartBody.Builder().setType(MultipartBody.FORM).apply {
                    addFormDataPart("name", "${_signUpFirstName.value} ${_signupLastName.value}")
                    addFormDataPart("email", _signupEmail.value)
                    addFormDataPart("phone", _signUpPhone.value)
                    addFormDataPart("password", _signupPassword.value)
                    addFormDataPart("country_code", _signupCountryCode.value)
                    addFormDataPart("role", signUpRole.value)
                    addFormDataPart("dob", _signUpDobFormatted.value)
                    if (_creatingNewLoop.value) {
                        addFormDataPart("team", _signupLoopName.value)
                        _signupLoopImageByteArray.value?.let { imgByteArray ->
                            val img = imgByteArray.toRequestBody("multipart/form-data".toMediaTypeOrNull(), 0, imgByteArray.size)
                            addFormDataPart("team_logo", "loop_image", img)
                        }
                    } else {
                        addFormDataPart("invite_code", _signupInviteCode.value)
                    }
                }.build()

                println(signUpUserData.toString())

                // A network failure here throws and lands in the catch block below.
                val response = apiService.signUp(body)

                if(response.isSuccessful) {
                    // A successful response with a null body changes no flags, and only the
                    // loading flag is cleared afterwards.
                    if (response.body() != null) {
                        _signUpSuccess.update { true }
                        // The success flag stays up for 1.2 s so the UI can react, then the form
                        // is wiped before the flag drops.
                        delay(1200)
                        clearValues()
                        resetValues()
                        _signUpSuccess.update { false }
                    }
                } else {
                    // A server error also wipes the whole form after showing the message for 1.2
                    // s, so the user must re-enter everything. The error body is closed after it
                    // is read.
                    if (response.errorBody() != null) {
                        _signUpError.update { true }
                        singUpErrorMessage.value = response.errorBody()!!.serverMessage()
                        delay(1200)
                        clearValues()
                        resetValues()
                        _signUpError.update { false }
                        response.errorBody()?.close()
                    }
                }
                _signUpLoading.update { false }
            } catch (e: Exception) {
                Log.d(TAG, "Error signing up", e)
                singUpErrorMessage.value = e.localizedMessage ?: "Sign up failed"
                _signUpError.update { true }
                delay(1200)
                _signUpError.update { false }
                _signUpLoading.update { false }
            }
        }
    }

    /**
     * Sends the current invite code and publishes the loading, success, error and members state as
     * Compose values.
     */
    fun getMembersByInviteCode() {
        viewModelScope.launch {
            try {
                signUpMembersLoading.value = true
                getMembersParam["invite_code"] = _signupInviteCode.value
                val response = apiService.getMembersByInviteCode(getMembersParam)
                if(response.isSuccessful) {
                    // Success is set before the body is checked, so it is true even if the body is
                    // null. Only resetValues sets it back to false.
                    signUpMembersSuccess.value = true
                    response.body()?.let {
                        println(it.toString())
                        signUpMembers.value = it
                    }
                } else {
                    // The error flag stays true after the 1 s delay; only resetValues clears it.
                    if (response.errorBody() != null) {
                        signUpMembersError.value = true
                        signUpMembersErrorMessage.value = response.errorBody()!!.serverMessage()
                        delay(1000)
                        response.errorBody()?.close()
                        signUpMembersLoading.value = false
                    }
                }
                signUpMembersLoading.value = false
            } catch (e: Exception) {
                Log.d(TAG, "Error signing up", e)
                signUpMembersLoading.value = false
            }
        }
    }

    /**
     * Stores the index, then maps 1 to 6 onto role text; any other value, 0 included, clears the
     * role. For example, setRole(3) gives "Son/Daughter".
     */
    fun setRole(selectedRole: Int) {
        _selectedRole.update { selectedRole }
        when(selectedRole) {
            1 -> {
                signUpRole.value = "Father"
            }
            2 -> {
                signUpRole.value = "Mother"
            }
            3 -> {
                signUpRole.value = "Son/Daughter"
            }
            4 -> {
                signUpRole.value = "Grandparents"
            }
            5 -> {
                signUpRole.value = "Partner/Spouse"
            }
            6 -> {
                signUpRole.value = "Friends"
            }
            else -> signUpRole.value = ""
        }
    }

    /**
     * True only when all six detail fields are non-empty; phone, invite code and loop name are not
     * checked. It does not observe the flows, so it must be called again after each edit.
     */
    fun enableSignupDetailsButton() {
        enableSignUpDetailsButton.value = !(_signUpFirstName.value.isEmpty() || _signupLastName.value.isEmpty() ||
                _signupEmail.value.isEmpty() || _signupPassword.value.isEmpty() ||
                _signupConfirmPassword.value.isEmpty() || _signupDOB.value.isEmpty())
    }

    /**
     * Returns the last value computed by enableSignupDetailsButton without recomputing it.
     */
    fun checkEnableButtonStatus(): Boolean {
        return enableSignUpDetailsButton.value
    }

    /**
     * Sets a flag for each empty field and returns true if any is empty. An empty confirm password
     * makes the result true but has no flag of its own.
     */
    fun checkSignupDetailsError(): Boolean {
        firstNameError.value = _signUpFirstName.value.isEmpty()
        lastNameError.value = _signupLastName.value.isEmpty()
        emailError.value = _signupEmail.value.isEmpty()
        passwordError.value = _signupPassword.value.isEmpty()
        dobError.value = _signupDOB.value.isEmpty()
        return (_signUpFirstName.value.isEmpty() || _signupLastName.value.isEmpty() ||
                _signupEmail.value.isEmpty() || _signupPassword.value.isEmpty() ||
                _signupDOB.value.isEmpty() || _signupConfirmPassword.value.isEmpty())
    }

    /**
     * Returns true when the two passwords differ and writes that into passwordError, overwriting
     * what checkSignupDetailsError set there. The call order therefore decides the final flag.
     */
    fun passwordMatchError(): Boolean {
        passwordError.value = !(_signupPassword.value == _signupConfirmPassword.value)
        return !(_signupPassword.value == _signupConfirmPassword.value)
    }

    /**
     * Restores the input fields to their defaults; it leaves the flags, the role index and
     * createLoop's image pair unchanged.
     */
    fun clearValues() {
        _signUpPhone.update { "" }
        _signUpFirstName.update { "" }
        _signupLastName.update { "" }
        _signupEmail.update { "" }
        _signupPassword.update { "" }
        _signupConfirmPassword.update { "" }
        signUpRole.value = ""
        _signupDOB.update { "" }
        _signUpDobFormatted.update { "" }
        _signupInviteCode.update { "" }
        _signupLoopName.update { "" }
        _signupCountryCode.update { "+91" }
        _signupLoopImageByteArray.update { null }
        _signupLoopImageUri.update { null }
    }

    /**
     * Resets the flags, messages and role selection; together with clearValues it gives a fresh
     * form. The loop-creation flags are not touched.
     */
    fun resetValues() {
        singUpErrorMessage.value = ""
        enableButton.value = false
        _creatingNewLoop.update { false }
        signUpRole.value = ""
        signUpMembersLoading.value = false
        signUpMembersError.value = false
        signUpMembersErrorMessage.value = ""
        signUpMembersSuccess.value = false
        signUpMembers.value = LoopMembersByInviteCode()
        enableSignUpDetailsButton.value = false
        firstNameError.value = false
        lastNameError.value = false
        emailError.value = false
        passwordError.value = false
        dobError.value = false
        _selectedRole.update { 0 }
    }

    /**
     * Same eager read as setSignupLoopImageUri, but into the pair that createLoop uses.
     */
    fun setLoopImageUri(uri: Uri?) {
        imgUri.value = uri
        imgByteArray.value = readBytes(uri)
    }

    /**
     * Posts the name held in _signupLoopName and an optional logo, authorised with the token
     * stored in Room, which is read again on each call.
     */
    fun createLoop() {
        viewModelScope.launch {
            try {
                _loadingCreateLoop.update { true }

                val body = MultipartBody.Builder().setType(MultipartBody.FORM).apply {
                    imgByteArray.value?.let {
                        val img = it.toRequestBody("multipart/form-data".toMediaTypeOrNull(), 0, it.size)
                        addFormDataPart("team_logo", "loop_team_logo", img)
                    }
                    addFormDataPart("name", _signupLoopName.value)
                }.build()

                val dao: RoomDao = database.loopDao()
                val userData = dao.getUserData()
                val bearerToken = "Bearer ${userData?.token}"

                val response = apiService.createLoop(bearerToken, body)

                if(response.isSuccessful) {
                    if (response.body() != null) {
                        _createLoopSuccess.update { true }
                        // The success flag is held for 2 s, then the image pair is cleared; the
                        // loop name is left in place.
                        delay(2000)
                        imgUri.value = null
                        imgByteArray.value = null
                        fromSignupFlow.value = false
                        _createLoopSuccess.update { false }
                    }
                } else {
                    if (response.errorBody() != null) {
                        _createLoopError.update { true }
                        createLoopErrorMessage.value = response.errorBody()!!.serverMessage()
                        delay(1200)
                        fromSignupFlow.value = false
                        _createLoopError.update { false }
                        response.errorBody()?.close()
                    }
                }
                _loadingCreateLoop.update { false }
            } catch (e: Exception) {
                Log.d(TAG, "Error signing up", e)
                createLoopErrorMessage.value = e.localizedMessage ?: "Error creating loop"
                _createLoopError.update { true }
                delay(1200)
                _createLoopError.update { false }
                _loadingCreateLoop.update { false }
            }
        }
    }

    /**
     * Loads the whole stream into memory; a null URI or a null stream gives null, and use closes
     * the stream.
     */
    private fun readBytes(uri: Uri?): ByteArray? =
        uri?.let {
            context.contentResolver.openInputStream(it)?.use { it.readBytes() }
        }


}
