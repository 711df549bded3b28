/*
 * Collects the phone number and country code for sign-up while holding no state of its own. The
 * number, the code and whether the country-code menu is open all arrive as parameters. Each edit
 * or menu toggle goes straight to SignUpViewModel, which supplies the new values on the next
 * composition. The outer column puts the title and phone field above the navigation buttons: Next
 * pushes the user-details step and Sign In leaves for the login screen.
 */
package com.alnevex.loop.screens.signup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.alnevex.loop.Constants
import com.alnevex.loop.components.TextFieldWithCountryCode
import com.alnevex.loop.nestedNavigation.NestedScreen
import com.alnevex.loop.viewmodels.SignUpViewModel

/**
 * First sign-up step: the phone number with its country code. The country-code menu is open
 * while [isExpanded]; Next, enabled once a number is typed, leads to the user details.
 */
@Composable
internal fun SignUpScreenOneContent(
    isExpanded: Boolean,
    signUpPhone: String,
    signupCountryCode: String,
    signUpViewModel: SignUpViewModel,
    navController: NavHostController
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp)
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.SpaceBetween
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(
                text = Constants.SIGN_UP_TITLE,
                style = MaterialTheme.typography.headlineMedium.copy(
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                )
            )
            Text(
                text = "What's your phone number?",
                style = MaterialTheme.typography.titleMedium.copy(textAlign = TextAlign.Center)
            )
            // The field is hoisted: it is fed from signUpPhone and signupCountryCode, and every
            // edit, code choice or menu open and close is sent back through the matching
            // view-model call rather than kept here.
            TextFieldWithCountryCode(
                isExpanded = isExpanded,
                phone = signUpPhone,
                countryCode = signupCountryCode,
                onPhoneChange = { signUpViewModel.setSignUpPhone(it) },
                onSelectCode = { signUpViewModel.setSignupCountryCode(it) },
                onOpenDropDown = { signUpViewModel.openCountryCodePicker() },
                onCloseDropDown = { signUpViewModel.closeCountryCodePicker() }
            )
        }
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Button(
                onClick = {
                    navController.navigate(NestedScreen.AuthScreens.SignUpUserDetails.route) {
                        launchSingleTop = true
                    }
                },
                enabled = signUpPhone.isNotEmpty(),
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    contentColor = MaterialTheme.colorScheme.onPrimary
                )
            ) {
                Text(text = "Next")
            }
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(text = "Already have an Account?", style = MaterialTheme.typography.titleSmall)
                // Both view-model calls finish before navigating, in this order. Since there is no
                // popUpTo, this sign-up step remains on the back stack beneath the login screen.
                TextButton(onClick = {
                    signUpViewModel.clearValues()
                    signUpViewModel.resetValues()
                    navController.navigate(NestedScreen.AuthScreens.LoginOne.route) {
                        launchSingleTop = true
                    }
                }) {
                    Text(text = "Sign In")
                }
            }
        }
    }
}
