/*
 * First sign-up step: collects the phone number, country code and picker-expanded flag from the
 * shared SignUpViewModel as lifecycle-aware state and passes them, with the view model and
 * navController, to SignUpScreenOneContent inside a Scaffold with a back button.
 */
package com.alnevex.loop.screens.signup

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.alnevex.loop.viewmodels.SignUpViewModel

@Composable
fun SignUpOne(
    navController: NavHostController, signUpViewModel: SignUpViewModel
) {
    // Collection pauses while the lifecycle is below STARTED, and each new value recomposes this
    // screen.
    val signUpPhone by signUpViewModel.signUpPhone.collectAsStateWithLifecycle()
    val signupCountryCode by signUpViewModel.signupCountryCode.collectAsStateWithLifecycle()
    val isExpanded by signUpViewModel.signupCountryCodePicker.collectAsStateWithLifecycle()

    // The back button first resets the phone to an empty string, then pops the back stack, so the
    // typed number does not stay in the view model.
    Scaffold(topBar = {
        CenterAlignedTopAppBar(
            title = {
            },
            navigationIcon = {
                IconButton(onClick = {
                    signUpViewModel.setSignUpPhone("")
                    navController.popBackStack()
                }) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = "Back"
                    )
                }
            })
    }) { paddingVal ->
        Surface(modifier = Modifier.fillMaxSize().padding(paddingVal)) {
            // The Scaffold's padding keeps this content below the top bar.
            SignUpScreenOneContent(
                isExpanded, signUpPhone, signupCountryCode, signUpViewModel, navController
            )
        }
    }
}
