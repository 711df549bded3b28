/*
 * Immutable sign-up form state: text fields default to empty strings, the country code to "+91",
 * the loop image to null, and both picker-visibility flags to false.
 */
package com.alnevex.loop.uiStates

import android.net.Uri

data class SignUpUiState(
    val signupPhone: String = "",
    val signupCountryCode: String = "+91",
    val firstName: String = "",
    val lastName: String = "",
    val email: String = "",
    val password: String = "",
    val confirmPassword: String = "",
    val role: String = "",
    val formattedDOB: String = "",
    val dob: String = "",
    val loopName: String = "",
    val inviteCode: String = "",
    val loopImageUri: Uri? = null,
    val signUpCountryCodePickerState: Boolean = false,
    val datePickerState: Boolean = false
)
